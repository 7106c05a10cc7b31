/*
 * Checks that the timer counts one per second of main-looper time while it runs, keeps its count
 * while paused, and stops counting after stopTimer. puseTimer switches between pause and resume,
 * and the TextView shows the count as hours, minutes and seconds.
 */
package com.evdeno.lefun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The sport timer as SportFragment drives it: start, pause and resume through the same call, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeutilsTest {

    @Test
    public void countsWhileRunningAndNotWhilePausedOrStopped() {
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        Timeutils timer = new Timeutils(shown);
        timer.startTimer();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three idle seconds give three ticks, shown as 00:00:03.
        assertEquals(3, timer.getCount());
        assertEquals("00:00:03", shown.getText().toString());

        timer.puseTimer();
        assertTrue(timer.isPause());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, timer.getCount());

        timer.puseTimer();
        assertFalse(timer.isPause());
        ShadowLooper.idleMainLooper(3662, TimeUnit.SECONDS);
        // The 3 counted before the pause plus 3662 after it make 3665, which is 1 h 1 min 5 s and
        // is shown as 01:01:05.
        assertEquals(3665, timer.getCount());
        assertEquals("01:01:05", shown.getText().toString());

        timer.stopTimer();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(3665, timer.getCount());
    }
}
