/*
 * Counts down on the main thread with one Runnable that re-posts itself every second while the
 * count is still above zero. When the count reaches zero it posts the EventBus event and closes.
 */
package com.evdeno.lefun.newVersion.main.sport.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 运动倒计时: shows 3, 2, 1, a second each, then tells the sport tab to start the run
 * (MessageEvent "countdown_finish") and closes. Leaving it earlier starts nothing.
 */
public class SportsTheCountdownActivity extends NewBaseActivity {
    private static final int COUNT_FROM = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_countdown;
    /**
     * The count starts at 3 and shows at once. Each tick lowers it before testing, so the screen
     * shows 2, then 1, and the event fires on the third tick, about 3 s after initView.
     */
    private int count = COUNT_FROM;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                tv_countdown.setText(String.valueOf(count));
                handler.postDelayed(this, 1000);
            } else {
                EventBus.getDefault().post(new MessageEvent("countdown_finish"));
                finish();
            }
        }
    };

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_sports_the_countdown;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_countdown.setText(String.valueOf(count));
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick on an early exit keeps the event and finish() from running
        // after the screen is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
