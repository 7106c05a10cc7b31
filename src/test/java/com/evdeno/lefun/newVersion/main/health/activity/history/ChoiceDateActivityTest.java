package com.evdeno.lefun.newVersion.main.health.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import libs.tjd_module_base.widget.TitleBar;

/**
 * The date picker of the history screens starts with its layout bound: the title bar set up by
 * NewTitleActivity and the picker, and its right text returns the day it was opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDateActivityTest {

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startsBoundAndReturnsThePickedDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceDateActivity.class)
                .putExtra("date", "2024-03-05");
        ChoiceDateActivity screen = Robolectric.buildActivity(ChoiceDateActivity.class, intent).setup().get();

        assertEquals("2024-03-05", screen.healthDataDateTv.getText().toString());
        TitleBar titleBar = screen.findViewById(R.id.titleBar);
        assertTrue(withText(titleBar, screen.getString(R.string.select_date)) != null);

        withText(titleBar, screen.getString(R.string.strId_ensure)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2024-03-05", shadowOf(screen).getResultIntent().getStringExtra("dateStr"));
        assertTrue(screen.isFinishing());
    }
}
