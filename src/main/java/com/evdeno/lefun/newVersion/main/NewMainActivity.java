/*
 * Main screen that shows four tab fragments in a pager switched by a radio-button menu. On startup
 * it connects to the address BTManager reports, if there is one, and asks for location access so
 * it can start GPS and request weather. initView fills the fragment list before the adapter that
 * reads it is attached. onActivityResult passes image-crop results to other screens over EventBus.
 * Location prompts are spaced out by a timestamp kept in shared preferences.
 */
package com.evdeno.lefun.newVersion.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdeno.lefun.R;
import com.evdeno.lefun.ctrl.IMain_Ctr;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.main.device.DeviceFragment;
import com.evdeno.lefun.newVersion.main.health.HealthFragment;
import com.evdeno.lefun.newVersion.main.mine.MineFragment;
import com.evdeno.lefun.newVersion.main.sport.SportFragment;
import com.evdeno.lefun.newVersion.utils.MessageEvent;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.newVersion.view.TjdViewPager;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.utils.GpsLocationHelper;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;
import libs.tjd_module_base.permission.utils.TJDPermissionUtils;
import libs.tjd_module_base.util.infos.PhoneHardwareUtils;

import org.greenrobot.eventbus.EventBus;

public class NewMainActivity extends NewBaseActivity{

    @BindView(R.id.main_viewPage)
    TjdViewPager main_viewPage;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;
    @BindView(R.id.btn_debug)
    View btn_debug;

    /**
     * Tied to the looper of the thread that builds the activity; it only delays the weather
     * request, and its queue is cleared before each new post.
     */
    private Handler handler = new Handler();

    private HealthFragment healthFragment = null;
    private SportFragment sportFragment = null;
    private MineFragment mineFragment = null;
    private DeviceFragment deviceFragment = null;
    /**
     * Pages are held in the order health, sport, device, mine, so indices 0 to 3 match the menu
     * switch in initView.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;

    private ConfirmDialog confirmDialogLocationGps = null;


    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        NewMainActivityUtils.reSizeNavButton(this);
        IMain_Ctr.getMe().IMainService_Init();

        // Must run before the adapter is attached, because getCount and getItem read
        // fragmentArrayList directly.
        initViewPager();
        initDialog();


        //adapter
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentArrayList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentArrayList.get(position);
            }
        };
        main_viewPage.setAdapter(fragmentPagerAdapter);
        // A limit of 3 keeps up to three pages alive on each side of the current one, so with four
        // pages none is destroyed when switching tabs.
        main_viewPage.setOffscreenPageLimit(3);

        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_menu_health:
                        // The false argument switches pages without smooth scrolling.
                        main_viewPage.setCurrentItem(0, false);
                        break;
                    case R.id.rb_menu_sport:
                        main_viewPage.setCurrentItem(1, false);
                        break;
                    case R.id.rb_menu_device:
                        main_viewPage.setCurrentItem(2, false);
                        break;
                    case R.id.rb_menu_mine:
                        main_viewPage.setCurrentItem(3, false);
                        break;
                }
            }
        });


        // TextUtils.isEmpty treats both null and empty as no address, so connect is skipped in
        // either case.
        String address = BTManager.GetConnectedAddr();
        if (!TextUtils.isEmpty(address)) {
            BTManager.getInstance().connect(address);
        }

        //请求定位权限
        requestLocationPermission();
        //检查杰理的ota升级是否失败
        checkJieLiOTAFailure();
    }


    private void initDialog() {
        // Any earlier dialog is cancelled before it is replaced, so it is not left showing.
        if (confirmDialogLocationGps != null) confirmDialogLocationGps.cancel();
        confirmDialogLocationGps = new ConfirmDialog(this) {
            @Override
            protected void onConfirm() {
                // Confirm opens the system location settings so the user can turn location
                // services on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        };
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Clearing the list first, and creating each fragment only when it is null, lets this run
        // again without duplicate pages or new fragment instances.
        fragmentArrayList.clear();

        if (healthFragment == null)
            healthFragment = new HealthFragment();
        if (sportFragment == null)
            sportFragment = new SportFragment();
        if (deviceFragment == null)
            deviceFragment = new DeviceFragment();
        if (mineFragment == null)
            mineFragment = new MineFragment();

        fragmentArrayList.add(healthFragment);
        fragmentArrayList.add(sportFragment);
        fragmentArrayList.add(deviceFragment);
        fragmentArrayList.add(mineFragment);
    }

    @OnClick(R.id.btn_debug)
    void click(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

        }
    }

    Map<String,Object> mapData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MainDebug","onActivityResult()...");
        //开始裁剪后的回调
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Log.e("MainDebug","onActivityResult()...\u6536\u5230\u56fe\u7247\u88c1\u526a\u7684\u56de\u8c03\u4e86");
            //每次都放入新数据，就是new,不要试图复用
            mapData = new HashMap<>();
            // The raw result Intent goes into the map under cropimage_data, and subscribers to
            // receive_data_cropimage read it from there.
            mapData.put("cropimage_data",data);
            EventBus.getDefault().post(new MessageEvent("receive_data_cropimage", mapData));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to deviceFragment, guarded in case the fragment has not been created
        // yet.
        if (deviceFragment!=null)
        deviceFragment.onResume();
    }

    /**
     * Without permission, it prompts only when more than 48 hours have passed since the stored
     * timestamp. With permission already held, or granted when getFirstOpenApp is false, it starts
     * GPS and asks for weather two seconds later.
     */
    private void requestLocationPermission() {
        boolean hasPermission = TJDPermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TJDLog.log("\u662f\u5426\u6709\u5b9a\u4f4d\u6743\u9650:" + hasPermission);
        if (!hasPermission) {
            long time = sharedPreferenceUtil.getLastRequestLocationTime();
            long diffTime = System.currentTimeMillis() - time;
            // Example: a timestamp stored 50 hours ago gives diffTime 180,000,000 ms, which is
            // above 172,800,000, so the prompt appears; at 10 hours nothing happens.
            if (diffTime > (1000 * 60 * 60 * 48)) {
                TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
                permissionInfo.setMessage(getResources().getString(R.string.location_permission_for_weather));
                permissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                basePermissionService.setTjdPermissionInfo(permissionInfo);
                ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean permission) {
                        if (permission) {
                            //获取到权限
                            if (!sharedPreferenceUtil.getFirstOpenApp()) {
                                // GPS and weather start here only when getFirstOpenApp returns
                                // false; on a first open a grant does neither.
                                GpsLocationHelper.getInstance().initGps(NewMainActivity.this);
                                GpsLocationHelper.getInstance().startLocation();
                                // Removing pending callbacks first means repeated calls leave a
                                // single delayed weather request queued.
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SyncBleDataHelper.getInstance().requestWeather();
                                    }
                                }, 2000);
                            }

                        } else {
                            // Both a denial and onDisagree record the current time, which restarts
                            // the 48-hour wait.
                            sharedPreferenceUtil.setLastRequestLocationTime(System.currentTimeMillis());
                        }

                    }

                    @Override
                    public void onDisagree() {
                        sharedPreferenceUtil.setLastRequestLocationTime(System.currentTimeMillis());
                    }
                });


            }
        } else {
            // Same start sequence as the granted branch, but without the first-open check.
            GpsLocationHelper.getInstance().initGps(NewMainActivity.this);
            GpsLocationHelper.getInstance().startLocation();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SyncBleDataHelper.getInstance().requestWeather();
                }
            }, 2000);
        }

    }


    /**
     * Shows the settings prompt only when PhoneHardwareUtils reports location off and the dialog
     * from initDialog exists.
     */
    private void requestLocationGps() {
        boolean gpsOpen = PhoneHardwareUtils.isOPen(this);
        if (!gpsOpen) {
            if (confirmDialogLocationGps != null) {
                confirmDialogLocationGps.show(R.string.oder_for_get_weather_permission_and_location);
            }
        }
    }


}
