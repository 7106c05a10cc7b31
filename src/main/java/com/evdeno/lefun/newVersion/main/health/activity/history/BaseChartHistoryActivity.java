/*
 * Base screen for health history charts: it drives a day/week/month/year selector, the title-bar
 * back and history buttons, and a measure button with a looping animation. A measure click, while
 * connected and not already measuring, sets isMeasuring, disables the button, starts the animation
 * and schedules the subclass's startMeasure 600 ms later. While isMeasuring is set, the back key
 * and title-bar back are ignored, and the animation restarts each time it ends. closeAnim ends
 * that state; it runs on destroy and whenever the registered state receiver reports any state
 * other than "BT_BLE_Connected". onSelect rewrites the date label to the span of the chosen
 * period.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.L4M;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

import npwidget.nopointer.combinationControl.date.NpDateType;
import npwidget.nopointer.combinationControl.date.dateType.NpDateTypeSelectCallback;
import npwidget.nopointer.combinationControl.date.dateType.NpDateTypeSelectView;

/**
 * 历史记录的父类
 */
public abstract class BaseChartHistoryActivity extends NewTitleActivity implements NpDateTypeSelectCallback {
    @BindView(R.id.btn_measure) protected Button btn_measure;
    @BindView(R.id.tv_last_value) protected TextView tv_last_value;
    @BindView(R.id.tv_last_date) protected TextView tv_last_date;
    @BindView(R.id.npDateTypeSelectView) NpDateTypeSelectView npDateTypeSelectView;
    @BindView(R.id.rl_anim_layout) View rl_anim_layout;
    @BindView(R.id.syn_img1) ImageView Img_end1;
    @BindView(R.id.syn_img)  ImageView Img_end;

    /**
     * Null until the first measure click loads it; closeAnim's try block absorbs the failure of
     * touching it before then.
     */
    protected Animation animation;
    /**
     * Created on the activity's thread, so the delayed startMeasure runs there; onDestroy drops
     * anything still pending.
     */
    protected Handler handler= new Handler();
    /**
     * Guards against repeat clicks, blocks back navigation and keeps the animation looping; only
     * click sets it and only closeAnim clears it.
     */
    private boolean isMeasuring = false;

    /**
     * Last period passed to onSelect, for subclasses to read; null until the selector first
     * reports a choice.
     */
    protected NpDateType npDateType ;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The array's entries become the four period labels, in day, week, month, year order as
        // the setter name implies.
        String[] str = getResources().getStringArray(R.array.day_week_month_year);
        npDateTypeSelectView.setDayWeekMonthYearText(str);
        // Locale.US keeps ASCII digits whatever the device locale, so the label always reads as
        // zero-padded year/month/day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String dateStr = sdf.format(new Date());
        tv_last_date.setText(dateStr);
        // Only the day, week and month underlines are hidden here; the year one keeps its layout
        // visibility.
        findViewById(R.id.date_type_day_line).setVisibility(View.GONE);//天横线
        findViewById(R.id.date_type_week_line).setVisibility(View.GONE);//周横线
        findViewById(R.id.date_type_month_line).setVisibility(View.GONE);//月横线

        npDateTypeSelectView.setDateTypeSelectCallback(this);//注册点击事件
        // The back arrow does nothing mid-measurement so the screen is not left while the device
        // is still measuring.
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMeasuring){
                    return;
                }
                finish();
            }
        });

        titleBar.setRightImage(R.mipmap.ico_history);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDayListHistory();
            }
        });

        // Registered on the application context, so it outlives this activity unless onDestroy
        // unregisters it.
        register();
    }

    /*天的数据列表*/
    protected abstract void toDayListHistory();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, matching the title-bar back arrow's behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK && isMeasuring){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending startMeasure so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        unRegister();
        try {
            // closeAnim resets the flag, button and animation views; any exception from that
            // during teardown is only logged.
            closeAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击测量按钮
     */
    @OnClick({R.id.btn_measure})
    void click(View v){
        switch (v.getId()){
            case R.id.btn_measure:
                TJDLog.log("isMeasuring = "+isMeasuring);
                // When not connected the click is silently ignored and no state changes.
                if(isConnected()) {
                    if (isMeasuring) {
                        return;
                    }
                    isMeasuring = true;
                    enableMeasureBtn(false);
                    rl_anim_layout.setVisibility(View.VISIBLE);
                    Img_end1.setVisibility(View.VISIBLE);
                    Img_end.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(this, R.anim.anim_set_ab0);
                    animation.setAnimationListener(new ReStartAnimationListener());
                    Img_end1.startAnimation(animation);


                    // Clearing earlier callbacks first means at most one startMeasure is ever
                    // pending.
                    handler.removeCallbacksAndMessages(null);
                    // The 600 ms delay lets the animation begin before the subclass starts
                    // measuring.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMeasure();
                        }
                    }, 600);

                    TJDLog.log("sb 代码");
                }
                break;
        }
    }

    /*开始测量*/
    protected abstract void startMeasure();

    /**
     * 重新显示动画监听
     */
    class ReStartAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            TJDLog.log("动画结束");
            if(isMeasuring){
                animation.reset();//相当于清除了动画的状态，动画回到开始的状态
                animation.setAnimationListener(this);//再次setAnimationListener
                animation.start();//重新开始动画
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
    }



    /**
     * 关闭动画
     */
    protected void closeAnim(){
        // The flag is cleared first so a final onAnimationEnd sees false and does not restart the
        // animation.
        isMeasuring = false;
        enableMeasureBtn(true);
        rl_anim_layout.setVisibility(View.GONE);
        Img_end1.setVisibility(View.GONE);
        Img_end.setVisibility(View.GONE);
        // clearAnimation stops the running loop, and dropping the listener keeps the old animation
        // from calling back into this activity.
        try {
            Img_end1.clearAnimation();
            animation.setAnimationListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使能测量按钮
     */
    public void enableMeasureBtn(boolean enable){
        // Also swaps the label between the start and in-progress texts, so button state and text
        // always match.
        btn_measure.setEnabled(enable);
        if(enable){
            btn_measure.setText(R.string.startMeasure);
        }else{
            btn_measure.setText(R.string.strId_measuring);
        }
    }

    /**
     * Any state string other than "BT_BLE_Connected" (for example a disconnect) ends the
     * measurement UI at once.
     */
    private L4M.BTStReceiver onStateReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String devName, String state) {
            try {
                if(!"BT_BLE_Connected".equals(state)){
                    closeAnim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void register() {
        try {
            IntentFilter filter=new IntentFilter();
            filter.addAction(ICC_Contents.ToUi);
            // From API 33 a non-system broadcast receiver must declare export status, so
            // RECEIVER_NOT_EXPORTED is passed; older versions restrict senders by permission, with
            // a null handler so it runs on the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                Applct.getInstance().registerReceiver(onStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Applct.getInstance().registerReceiver(onStateReceiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegister() {
        try {
            // Unregistering a receiver that never registered throws IllegalArgumentException,
            // which is caught here.
            Applct.getInstance().unregisterReceiver(onStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelect(NpDateType npDateType) {
        TJDLog.log("选择的类型是:"+npDateType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy/MM", Locale.US);
        Date nowDate = new Date();
        String dateStr = sdf.format(nowDate);//今天
        // Stored before the label is built so subclasses reading npDateType see the new period.
        this.npDateType = npDateType;
        switch (npDateType){
            // DAY keeps dateStr as today's single date.
            case DAY:

                break;
            case WEEK:
                // The start date comes from offsetting today by -6 days, so the label covers seven
                // days ending today.
                Date weekEndDate = DateTimeUtils.getTheDayAfterDate(nowDate, -6);
                dateStr = sdf.format(weekEndDate)+" ~ "+sdf.format(nowDate);
                break;
            case MONTH:
                // Offset -30 days gives a thirty-one-day span ending today.
                Date monthEndDate = DateTimeUtils.getTheDayAfterDate(nowDate, -30);
                dateStr = sdf.format(monthEndDate)+" ~ "+sdf.format(nowDate);
                break;
            case YEAR:
                // Offset -11 months, shown as yyyy/MM, gives twelve months ending with the current
                // one.
                Date yearEndDate = DateTimeUtils.getTheMonthAfterDate(nowDate, -11);
                dateStr = sdfMonth.format(yearEndDate)+" ~ "+sdfMonth.format(nowDate);
                break;
        }
        tv_last_date.setText(dateStr);
    }
}
