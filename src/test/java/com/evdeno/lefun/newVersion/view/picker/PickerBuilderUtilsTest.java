/*
 * Opens PickerBuilderUtils' height, gender and birthday pickers on a bare Activity. Each test
 * finds the shown dialog through ShadowDialog.getLatestDialog, sets its NumberPicker wheels and
 * clicks confirm or cancel. The listener maps wheel positions back to items of the lists
 * PickerDataUtils gives, so the test checks the item a chosen row stands for.
 */
package com.evdeno.lefun.newVersion.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Mine tab's profile pickers, called as MineFragment calls them: the chosen row comes back
 * through the listener when OK is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerBuilderUtilsTest {
    /**
     * Built per test instance, since JUnit makes a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void heightPickersReturnTheChosenRows() {
        final List<String> list = PickerDataUtils.getHeightCMShowItems();
        final String[] chosen = new String[1];
        // MineFragment opens a height of 170 cm at its row, and a height matching the first row at 135.
        PickerBuilderUtils.showPicker(activity, "Height", list.indexOf("170"), list, "CM",
                (options1, options2, options3, v) -> chosen[0] = list.get(options1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.np_picker_1);
        // The wheel holds row indexes, not heights: 135 is the row the picker opened at,
        // list.indexOf("170").
        assertEquals(135, wheel.getValue());
        // Setting the wheel directly stands for a scroll. Confirm then reports options1 as this
        // row, which maps back to "182".
        wheel.setValue(list.indexOf("182"));
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        assertEquals("182", chosen[0]);
        assertFalse(dialog.isShowing());

        // Imperial: feet and inches, each on its own wheel; a missing value (-1) opens at the first row.
        final List<String> ft = PickerDataUtils.getHeightFtShowItems();
        final List<String> in = PickerDataUtils.getHeightInShowItems();
        PickerBuilderUtils.showPicker(activity, "Height", ft.indexOf("5"), ft, -1, in, "Ft", "In",
                (options1, options2, options3, v) -> chosen[0] = ft.get(options1) + "'" + in.get(options2));
        dialog = ShadowDialog.getLatestDialog();
        NumberPicker inches = dialog.findViewById(R.id.np_picker_2);
        // The -1 passed for inches opens that wheel at row 0.
        assertEquals(0, inches.getValue());
        inches.setValue(in.indexOf("11"));
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        // The feet wheel stays at the row of "5" and inches moved to "11", giving "5'11".
        assertEquals("5'11", chosen[0]);

        // Cancel reports nothing.
        chosen[0] = null;
        PickerBuilderUtils.showPicker(activity, "Gender", 0, PickerDataUtils.getSexItems(),
                (options1, options2, options3, v) -> chosen[0] = "picked");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_cancel).performClick();
        // chosen was reset before this picker, so a null here proves cancel did not call the
        // listener.
        assertEquals(null, chosen[0]);
    }

    @Test
    public void birthdayPickerReturnsTheChosenDay() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(day.parse("1990-02-27"));
        final Date[] chosen = new Date[1];
        PickerBuilderUtils.showBirthdayPicker(activity, (date, v) -> chosen[0] = date, birthday).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker days = dialog.findViewById(R.id.np_day);
        assertEquals(27, days.getValue());
        // February 1990 has 28 days, since 1990 is not a leap year, so the day wheel stops at 28.
        assertEquals(28, days.getMaxValue());
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(3);
        // The month wheel counts from 1, so 3 is March, and with day 15 the confirm yields
        // 1990-03-15.
        days.setValue(15);
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        assertEquals("1990-03-15", day.format(chosen[0]));
    }
}
