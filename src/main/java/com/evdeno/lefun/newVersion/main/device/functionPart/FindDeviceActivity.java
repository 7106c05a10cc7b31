/*
 * Screen that sends the find-device command to the band and plays a confirmation animation when
 * the band answers. A click calls L4Command.FindDev and, while that returns non-zero, calls it
 * again every 300 ms on the handler; the click also installs a result listener whose success
 * branch runs FindEnd on the UI thread. FindEnd hides the button, keeps the animation looping
 * through ReStartAnimationListener while ani_flg is 1, and restores the button after 5 seconds.
 * The retry loop and the reset share one handler, which onDestroy clears.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

import libs.tjd_module_base.log.core.TJDLog;

public class FindDeviceActivity extends NewTitleActivity {
    @BindView(R.id.btn_findme_dev)
    View btn_findme_dev;
    @BindView(R.id.syn_img1)
    ImageView Img_end1;
    @BindView(R.id.syn_img)
    ImageView Img_end;
    /**
     * 1 while the success animation should keep restarting, 0 once the 5-second reset has run;
     * ReStartAnimationListener reads it at each animation end.
     */
    private int ani_flg=0;
    private Handler handler=new Handler();
    private Animation animation;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_find_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.Find_bracelet);

        //动画效果
        animation= AnimationUtils.loadAnimation(this, R.anim.anim_set_ab0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending retry and reset runnables so neither touches the views after the
        // screen is gone.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick(R.id.btn_findme_dev)
    void click(View view) {
        final int id = view.getId();
        if (id == R.id.btn_findme_dev){
            // A non-zero return starts the retry loop below; any earlier loop or pending reset is
            // cleared first so only one chain runs.
            if (L4Command.FindDev() != 0) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reposts itself with the same 300 ms delay until FindDev
                        // returns 0, then clears the handler.
                        if(L4Command.FindDev() != 0){
                            handler.postDelayed(this,300);
                        }else {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                },300);
            }
            // The listener is installed on every click, whether or not the first send returned 0.
            Dev_listener();
        }
    }
    private void Dev_listener() {
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String type, final String state, Object data) {
                TJDLog.log("inState:" + state);
                // Timeout errors are dropped on the callback thread without switching to the UI
                // thread.
                if (type.equals("ERROR") && state.equals("TIMEOUT")) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a FindDev result with state OK starts the animation; every other
                        // type or state is ignored.
                        if (!type.equals("FindDev") ||!state.equals("OK")){
                            return;
                        }
                        TJDLog.log("手环查找成功=====》");
                        FindEnd();
                    }
                });
            }
        });
    }

    private void FindEnd() {
        btn_findme_dev.setVisibility(View.GONE);
        Img_end1.setVisibility(View.VISIBLE);
        Img_end.setVisibility(View.VISIBLE);
        Img_end1.startAnimation(animation);//开始动画
        animation.setAnimationListener(new ReStartAnimationListener());
        ani_flg = 1;
        // After 5 s, cancelling the animation and setting ani_flg to 0 stops the restart in
        // onAnimationEnd, then the button returns and both images hide.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
                ani_flg = 0;
                btn_findme_dev.setVisibility(View.VISIBLE);
                Img_end1.setVisibility(View.GONE);
                Img_end.setVisibility(View.GONE);
            }
        },5000);
    }

    class ReStartAnimationListener implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            // A fresh listener is attached on each restart, so the loop goes on until ani_flg is
            // 0.
            if(ani_flg==0){
                return;
            }
            animation.reset();
            animation.setAnimationListener(new ReStartAnimationListener());
            animation.start();
        }

        public void onAnimationRepeat(Animation animation) {

        }
    }
}
