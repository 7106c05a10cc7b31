/*
 * Shows two swipeable pages, phone music first and watch music second, with a radio group that
 * jumps between them. initView fills the shared fragment list through initViewPager before an
 * inline pager adapter reads it, so the adapter's count and items come straight from that list.
 * The push callback is kept as a field; when it reports progress it dismisses the loading dialog
 * if one is set, and when it reports a cancel it closes the screen.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.fragment.PhoneMusicFragment;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.fragment.WatchMusicFragment;
import com.evdeno.lefun.newVersion.view.TjdViewPager;
import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 音乐列表界面：手机音乐 / 手表音乐 两个页面切换
 */
public class MusicListActivity extends NewTitleActivity {

    // ================================ 公用属性 =====================================
    @BindView(R.id.dial_music_gp)
    RadioGroup dial_music_gp;// 页面切换按钮组

    @BindView(R.id.dial_music_viewPage)
    TjdViewPager dial_music_viewPage;// 滑动

    /**
     * Created in initView; it reads fragmentArrayList live, so the list must be filled before the
     * adapter is attached.
     */
    private FragmentPagerAdapter fragmentPagerAdapter;// 适配器
    /**
     * Page order is fixed by initViewPager: index 0 is the phone fragment and index 1 is the watch
     * fragment. The radio handler relies on that order.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();// 适配器附属的界面

    // 手机音乐集界面
    private PhoneMusicFragment phoneMusicFragment;

    // 手表界面
    private WatchMusicFragment watchMusicFragment;




    // ==================== 音乐推送的进度框相关1 ===============================
    private LoadingDialog loadingDialog = null;
    /**
     * The UI is only touched inside runOnUiThread, so this callback can be invoked from any
     * thread.
     */
    private JLMusicManager.OnPushMusicCallback onPushMusicCallback = new JLMusicManager.OnPushMusicCallback(){


        // 可以进行 推送项目的进度描述
        @Override
        public void onProgress(float current, float total) {
           TJDLog.log("onProgress");
           runOnUiThread(()-> {
               if (loadingDialog != null) loadingDialog.cancel();
           });
        }

        @Override
        public void onFinish(boolean success, List<MusicBean> failureMusics) {
            TJDLog.log("onFinish");
            runOnUiThread(()-> {

            });
        }

        @Override
        public void onCancel() {
            TJDLog.log("onCancel");
            runOnUiThread(()-> {
                finish();
            });
        }


    };


    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_music_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Must run before setAdapter below, so the pager's first getCount call already sees two
        // pages.
        initViewPager();

        titleBar.setTitle(R.string.music_sync);



        // getCount and getItem read the shared list by index, so the page count always equals the
        // list size, which is 2 here.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentArrayList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragmentArrayList.get(i);
            }
        };

        dial_music_viewPage.setAdapter(fragmentPagerAdapter);
        // A limit of 3 is higher than the two pages, so neither fragment is destroyed while the
        // user swipes between them.
        dial_music_viewPage.setOffscreenPageLimit(3);

        dial_music_gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioID) {
                // Maps each radio id to a page index that matches the order in initViewPager. Any
                // other id does nothing.
                switch (radioID){
                    case R.id.dial_music_gb_phone:
                        dial_music_viewPage.setCurrentItem(0);
                        break;
                    case R.id.dial_music_gb_watch:
                        dial_music_viewPage.setCurrentItem(1);
                        break;
                }
            }
        });

    }


    /**
     * Clearing first keeps the list at exactly two entries if this runs again. The null checks
     * reuse fragments that already exist instead of creating duplicates.
     */
    private void initViewPager() {
        fragmentArrayList.clear();

        if(this.phoneMusicFragment == null){
            this.phoneMusicFragment = new PhoneMusicFragment();
        }

        if(this.watchMusicFragment == null){
            this.watchMusicFragment = new WatchMusicFragment();
        }

        fragmentArrayList.add(this.phoneMusicFragment);// 手机音乐
        fragmentArrayList.add(this.watchMusicFragment);// 手表当前的

    }




}
