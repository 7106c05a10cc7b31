/*
 * Builds bottom dialogs from the picker_builder_utils layout, which has two NumberPicker wheels.
 * Every options overload goes through build; the ones named showPicker also show the dialog. build
 * fills each wheel through wheel() and wires the cancel and OK rows. getOptionTimePickerView and
 * showBirthdayPicker return the dialog without showing it, so the caller must call show(). The
 * birthday picker uses CustomDatePicker and reports through OnTimeSelectListener.
 */
package com.evdeno.lefun.newVersion.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.evdeno.lefun.R;
import com.evdeno.lefun.datepicker.CustomDatePicker;
import com.evdeno.lefun.datepicker.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app's picker dialogs: one or two wheels of items under a title, each with an optional label,
 * and a birthday date picker. OK closes the dialog and reports the chosen indexes (or date)
 * through the listener; cancel closes it. A selection outside the items starts at the first one.
 */
public class PickerBuilderUtils {

    public static Dialog showPicker(Context context, String title, int selected, List<?> items,
                                    OnOptionsSelectListener listener) {
        // A single wheel: the second list is null, so wheel() hides the second wheel and its
        // label.
        return show(build(context, title, selected, items, "", -1, null, "", listener));
    }

    public static Dialog showPicker(Context context, String title, int selected, List<?> items, String label,
                                    OnOptionsSelectListener listener) {
        return show(build(context, title, selected, items, label, -1, null, "", listener));
    }

    public static Dialog showPickerWithLabel(Context context, String title, int selected, List<?> items, String label,
                                             OnOptionsSelectListener listener) {
        // Passes its arguments on unchanged to the labelled showPicker.
        return showPicker(context, title, selected, items, label, listener);
    }

    public static Dialog showPicker(Context context, String title, int selected1, List<?> items1, int selected2,
                                    List<?> items2, String label1, String label2, OnOptionsSelectListener listener) {
        return show(build(context, title, selected1, items1, label1, selected2, items2, label2, listener));
    }

    /** An hour wheel (options1) and a minute wheel (options2), not yet shown. */
    public static Dialog getOptionTimePickerView(Context context, OnOptionsSelectListener listener, String title,
                                                 int hour, int minute) {
        // The hours are "00".."23" and the minutes "00".."59". Each index equals its number, so
        // the reported options1 and options2 are the hour and minute themselves; for example, "07"
        // reports 7.
        return build(context, title, hour, numbers(24), "", minute, numbers(60), "", listener);
    }

    /** A date picker from 1900 to today, at the birthday, not yet shown. */
    public static Dialog showBirthdayPicker(Context context, final OnTimeSelectListener listener, Calendar birthday) {
        CustomDatePicker picker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The timestamp is wrapped in a Date, and the View argument is null. The range
                // runs from 1900-01-01 00:00 to the current time as formatted by long2Str.
                listener.onTimeSelect(new Date(timestamp), null);
            }
        }, "1900-01-01 00:00", DateFormatUtils.long2Str(System.currentTimeMillis(), true));
        picker.setSelectedTime(birthday.getTimeInMillis());
        return picker;
    }

    private static Dialog show(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Single digits get a leading zero: 5 becomes "05", and 12 stays "12".
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    private static Dialog build(Context context, String title, int selected1, List<?> items1, String label1,
                                int selected2, List<?> items2, String label2, final OnOptionsSelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.baseDialog);
        dialog.setContentView(R.layout.picker_builder_utils);
        Window window = dialog.getWindow();
        // The sheet sits at the bottom, at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.tv_picker_title)).setText(title);
        final NumberPicker wheel1 = wheel(dialog, R.id.np_picker_1, R.id.tv_picker_label_1, items1, selected1, label1);
        final NumberPicker wheel2 = wheel(dialog, R.id.np_picker_2, R.id.tv_picker_label_2, items2, selected2, label2);
        dialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the wheels' values can still be read afterwards.
                // The third option is always reported as 0.
                dialog.dismiss();
                listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
            }
        });
        return dialog;
    }

    /** Without items the wheel and its label are hidden and the wheel reports 0. */
    private static NumberPicker wheel(Dialog dialog, int wheelId, int labelId, List<?> items, int selected, String label) {
        NumberPicker wheel = dialog.findViewById(wheelId);
        TextView labelView = dialog.findViewById(labelId);
        // The label is set even when the wheel is hidden, and both are hidden together.
        labelView.setText(label);
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
            return wheel;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            // Each item is shown through String.valueOf, so any object list works; a null item
            // shows as "null".
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        // The range 0..size-1 matches the length of the displayed array, as setDisplayedValues
        // requires.
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // Without wrapping, the wheel stops at the first and last items.
        wheel.setWrapSelectorWheel(false);
        // For example, hour 30 on the 24-item wheel shows "00".
        wheel.setValue(selected >= 0 && selected < values.length ? selected : 0);
        return wheel;
    }
}
