package com.evdeno.lefun.newVersion.main.health.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.haibin.calendarview.CalendarView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;

import libs.tjd_module_base.widget.TitleBar;

/**
 * The date picker of the history screens starts with its layout bound: the title bar set up by
 * NewTitleActivity and the picker, and its right text returns the day it was opened on. A tapped
 * day after today is refused; a past one is returned.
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

    @Test
    public void refusesAFutureDayAndReturnsAPastOne() {
        // ButterKnife's tap guard, left closed by a test that ended before its looper ran.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ChoiceDateActivity screen = Robolectric.buildActivity(ChoiceDateActivity.class).setup().get();
        CalendarView calendar = screen.findViewById(R.id.history_data_calendarView);
        View month = calendar.getChildAt(0);
        // The grid learns its cells' size when drawn.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));

        Calendar now = Calendar.getInstance();
        click(screen.findViewById(R.id.history_data_right_month));
        tapThirdRow(month);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.this_day_not_right), ShadowToast.getTextOfLatestToast());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), calendar.getSelectedCalendar().getDay());
        assertEquals(now.get(Calendar.MONTH) + 1, calendar.getSelectedCalendar().getMonth());

        // The refusal went back to this month.
        click(screen.findViewById(R.id.history_data_left_month));
        Calendar day = Calendar.getInstance();
        day.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - 1, 1);
        assertEquals(String.format(Locale.US, "%tY-%<tm", day), screen.healthDataDateTv.getText().toString());
        tapThirdRow(month);
        withText(screen.findViewById(R.id.titleBar), screen.getString(R.string.strId_ensure)).performClick();
        // The third row of last month's grid, whose rows start on Sundays.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK) + 17);
        assertEquals(String.format(Locale.US, "%tF", day), shadowOf(screen).getResultIntent().getStringExtra("dateStr"));
        assertTrue(screen.isFinishing());
    }

    /** A tap on a bound view, whose listener takes the next tap only once the looper ran. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the fourth cell of the grid's third row. */
    private static void tapThirdRow(View month) {
        float x = month.getWidth() / 7f * 3.5f;
        float y = month.getHeight() / 6f * 2.5f;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
