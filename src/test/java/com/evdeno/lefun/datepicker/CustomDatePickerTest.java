package com.evdeno.lefun.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plan's reminder-time picker set up as NewAddPlanActivity sets it up: from now to the end of
 * the year, with hours and minutes, reporting the time as its text.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    @Test
    public void picksATimeWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] chosen = new String[1];
        CustomDatePicker picker = new CustomDatePicker(activity,
                timestamp -> chosen[0] = DateFormatUtils.long2Str(timestamp, true),
                "2024-05-20 14:30", "2024-12-31 23:59");
        picker.setCancelable(true);
        picker.setCanShowPreciseTime(true);
        picker.setScrollLoop(true);
        picker.setCanShowAnim(true);
        View ok = picker.findViewById(R.id.tv_picker_confirm);

        picker.show("2024-06-01 08:05");
        ok.performClick();
        assertEquals("2024-06-01 08:05", chosen[0]);

        picker.show("2024-07-04 21:45");
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(6);
        ok.performClick();
        assertEquals("2024-07-04 06:45", chosen[0]);

        // A time before the start, or a text that is no time, opens at the start.
        picker.show("2023-01-01 00:00");
        ok.performClick();
        assertEquals("2024-05-20 14:30", chosen[0]);
        picker.show("");
        ok.performClick();
        assertEquals("2024-05-20 14:30", chosen[0]);

        // A time picked before the start in the wheels comes back as the start.
        picker.show("2024-05-20 14:30");
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(19);
        ok.performClick();
        assertEquals("2024-05-20 14:30", chosen[0]);
    }
}
