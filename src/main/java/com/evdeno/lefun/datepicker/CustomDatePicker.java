package com.evdeno.lefun.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.evdeno.lefun.R;

import java.util.Calendar;

/**
 * A dialog of year, month and day wheels, and with setCanShowPreciseTime(true) hour and minute
 * wheels, for a time between the begin and end times ("yyyy-MM-dd HH:mm"). On OK the chosen time,
 * kept within that range, goes to the callback.
 */
public class CustomDatePicker extends Dialog {
    private final Callback callback;
    private final long beginTime;
    private final long endTime;
    private final NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    private boolean canShowPreciseTime = false;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        super(context, R.style.baseDialog);
        this.callback = callback;
        beginTime = DateFormatUtils.str2Long(beginDateStr, true);
        endTime = DateFormatUtils.str2Long(endDateStr, true);
        setContentView(R.layout.custom_date_picker);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        npYear = wheel(R.id.np_year, begin.get(Calendar.YEAR), end.get(Calendar.YEAR));
        npMonth = wheel(R.id.np_month, 1, 12);
        npDay = wheel(R.id.np_day, 1, 31);
        npHour = wheel(R.id.np_hour, 0, 23);
        npMinute = wheel(R.id.np_minute, 0, 59);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        npYear.setOnValueChangedListener(monthLength);
        npMonth.setOnValueChangedListener(monthLength);
        setCanShowPreciseTime(false);

        findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onTimeSelected(getSelectedTime());
            }
        });
    }

    private NumberPicker wheel(int id, int min, int max) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        return picker;
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Shows the hour and minute wheels; without them the time of day is 00:00. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        npHour.setVisibility(visibility);
        npMinute.setVisibility(visibility);
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setScrollLoop(boolean canLoop) {
        for (NumberPicker picker : new NumberPicker[]{npYear, npMonth, npDay, npHour, npMinute}) {
            picker.setWrapSelectorWheel(canLoop);
        }
    }

    /** Whether the dialog slides in and out. */
    public void setCanShowAnim(boolean canShowAnim) {
        getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    /** Shows the dialog at the time of the text, or at the begin time if the text isn't one. */
    public void show(String dateStr) {
        setSelectedTime(DateFormatUtils.str2Long(dateStr, canShowPreciseTime));
        show();
    }

    /** Sets the wheels to the time, kept within the range. */
    public void setSelectedTime(long time) {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(Math.min(Math.max(time, beginTime), endTime));
        npYear.setValue(selected.get(Calendar.YEAR));
        npMonth.setValue(selected.get(Calendar.MONTH) + 1);
        updateDayRange();
        npDay.setValue(selected.get(Calendar.DAY_OF_MONTH));
        npHour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(selected.get(Calendar.MINUTE));
    }

    private long getSelectedTime() {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue());
        if (canShowPreciseTime) {
            selected.set(Calendar.HOUR_OF_DAY, npHour.getValue());
            selected.set(Calendar.MINUTE, npMinute.getValue());
        }
        return Math.min(Math.max(selected.getTimeInMillis(), beginTime), endTime);
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
