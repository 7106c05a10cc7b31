/*
 * Reads the clock from the intent and wires three rows: a time picker, the repeat dialog and an
 * interval picker. Each change writes into clockBean and redraws the three texts through
 * showClock. The title bar's right button returns that same modified object to the caller.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.bean.ClockBean;
import com.evdeno.lefun.newVersion.view.dialog.RepeatDayDialog;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Edits one alarm clock (the ClockBean of the extra "data"): its time, the days it repeats on and
 * the minutes between rings. OK returns the edited clock, its index kept, under "data". Of its 8
 * day flags, flags 1..7 are Monday..Sunday (RepeatDayDialog's days); flag 0 is left as it is.
 */
public class ClockSettingActivity extends NewTitleActivity {
    /**
     * Shared by every listener and by showClock; it is read from the intent before showClock first
     * runs, and the listeners can only fire later.
     */
    private ClockBean clockBean;
    private TextView tv_clock_time, tv_clock_repeat, tv_clock_interval;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_clock_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_zhi_clock);
        titleBar.setRightText(R.string.strId_ensure);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("data", clockBean));
                finish();
            }
        });
        clockBean = (ClockBean) getIntent().getSerializableExtra("data");
        tv_clock_time = findViewById(R.id.tv_clock_time);
        tv_clock_repeat = findViewById(R.id.tv_clock_repeat);
        tv_clock_interval = findViewById(R.id.tv_clock_interval);
        findViewById(R.id.rl_clock_time).setOnClickListener(v -> PickerBuilderUtils.getOptionTimePickerView(this,
                (options1, options2, options3, view) -> {
                    // Hour and minute are stored as zero-padded strings, e.g. 7 and 5 become "07"
                    // and "05"; Locale.US keeps the digits ASCII.
                    clockBean.setHour(String.format(Locale.US, "%02d", options1));
                    clockBean.setMinute(String.format(Locale.US, "%02d", options2));
                    showClock();
                }, getString(R.string.label_remind_time), Integer.parseInt(clockBean.getHour()),
                Integer.parseInt(clockBean.getMinute())).show());
        findViewById(R.id.rl_clock_repeat).setOnClickListener(v -> new RepeatDayDialog(this, R.string.label_repeat) {
            @Override
            protected void onGetRepeat(byte[] repeat) {
                // E.g. dialog flags {1,0,0,0,0,1,1} switch on Monday, Saturday and Sunday.
                System.arraycopy(repeat, 0, clockBean.getRepeatWeek(), 1, 7);
                showClock();
            }
        }.show(Arrays.copyOfRange(clockBean.getRepeatWeek(), 1, 8)));
        findViewById(R.id.rl_clock_interval).setOnClickListener(v -> {
            // indexOf gives -1 when the stored interval is not one of the picker's items, and that
            // -1 is passed on as the start position.
            List<String> minutes = PickerDataUtils.getRealtimeHrSpaceShowItems();
            PickerBuilderUtils.showPickerWithLabel(this, getString(R.string.strId_rem_interval),
                    minutes.indexOf(clockBean.getInterval()), minutes, getString(R.string.minute),
                    (options1, options2, options3, view) -> {
                        // The interval is stored as the item text itself, so indexOf finds it
                        // again on the next open.
                        clockBean.setInterval(minutes.get(options1));
                        showClock();
                    });
        });
        showClock();
    }

    private void showClock() {
        tv_clock_time.setText(String.format(Locale.US, "%02d:%02d", Integer.parseInt(clockBean.getHour()),
                Integer.parseInt(clockBean.getMinute())));
        // The names count from Sunday (1).
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder days = new StringBuilder();
        // Slot i+1 (Monday..Sunday for i 0..6) maps to the name index (i+1)%7+1: i=0 gives 2
        // (Monday), i=6 gives 1 (Sunday).
        for (int i = 0; i < 7; i++) {
            if (clockBean.getRepeatWeek()[i + 1] == 1) {
                // Names are joined with single spaces; with no day set the text is empty.
                days.append(days.length() > 0 ? " " : "").append(names[(i + 1) % 7 + 1]);
            }
        }
        tv_clock_repeat.setText(days);
        // An interval of "10" shows as "10" followed by a space and the minute label.
        tv_clock_interval.setText(clockBean.getInterval() + " " + getString(R.string.minute));
    }
}
