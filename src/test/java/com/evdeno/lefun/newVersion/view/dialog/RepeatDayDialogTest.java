/*
 * Opens an anonymous RepeatDayDialog whose onGetRepeat stores the days in the repeat field, then
 * drives its day list and buttons.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The alarm's repeat days: the dialog shows the seven days checked as given, a tap on a day turns
 * it on or off, OK hands the days back as seven bytes, cancel hands back nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatDayDialogTest {
    private byte[] repeat;

    private RepeatDayDialog dialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset to null before each dialog, so a null after cancel shows onGetRepeat was not
        // called.
        repeat = null;
        return new RepeatDayDialog(activity, R.string.app_name) {
            @Override
            protected void onGetRepeat(byte[] days) {
                repeat = days;
            }
        };
    }

    @Test
    public void okReturnsTheCheckedDaysAndCancelNothing() {
        RepeatDayDialog dialog = dialog();
        // Eight bytes are given. Days 0 and 5 start checked, and the eighth byte does not appear
        // in the seven returned.
        dialog.show(new byte[]{1, 0, 0, 0, 0, 1, 0, 0});
        // Idling lets the RecyclerView lay out its seven rows before they are read.
        ShadowLooper.idleMainLooper();
        RecyclerView days = dialog.findViewById(R.id.rv_repeat_day);
        assertEquals(7, days.getChildCount());
        CheckBox wednesday = (CheckBox) days.getChildAt(2).findViewById(R.id.cb_repeat_day);
        assertEquals("Wednesday", wednesday.getText().toString());
        assertFalse(wednesday.isChecked());

        days.getChildAt(2).performClick();
        // Worked example: Wednesday (row 2) goes on and row 0 goes off, so {1,0,0,0,0,1,0} becomes
        // {0,0,1,0,0,1,0}.
        days.getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertArrayEquals(new byte[]{0, 0, 1, 0, 0, 1, 0}, repeat);
        assertFalse(dialog.isShowing());

        dialog = dialog();
        dialog.show(new byte[]{1, 1, 1, 1, 1, 1, 1});
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertNull(repeat);
    }
}
