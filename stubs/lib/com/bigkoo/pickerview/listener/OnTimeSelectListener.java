package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (not served here): the callback the app's
 * own time pickers report the chosen date and time through.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
