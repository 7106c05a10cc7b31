/*
 * Checks what the health readers give after a WatchSession has connected and synced: the day's
 * steps, last night's sleep, heart rate, blood pressure and blood oxygen, and the day, week and
 * year trends. A second test starts measurements from the phone and checks their events and stored
 * results. Each test gets a new session in setUp, and tearDown closes it. Recorder writes each
 * listener call into events, and the measurement test clears the list between runs.
 */
package com.melroRen.tjdmain.contr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.WatchSession;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.statistics.BOMaxMinAvgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import libs.tjd_module_base.util.base.DateTimeUtils;
import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * What the health screens read after a sync with the watch stand-in, and measurements on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class HealthReadersTest {
    private static final String MAC = WatchSession.MAC;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Formatted with Locale.US in the same yyyy-MM-dd form that the readers and stored dates use.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * An offset of -1 days from today gives the night before.
     */
    private final String yesterday = DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", today, -1);
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Recorder recorder = new Recorder();
    private WatchSession session;

    @Before
    public void setUp() throws Exception {
        session = new WatchSession();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void theReadersGiveTheSyncedDayAndTrend() {
        Health_TodayPedo.TodayStepPageData steps = Health_TodayPedo.GetHealth_Data(MAC, today);
        assertEquals(Arrays.asList("7200", "5.04", "1", "288"), Arrays.asList(steps.step, steps.distance, steps.distanceUnit, steps.energy));
        // A date with no records gives a step count of "0" rather than null.
        assertEquals("0", Health_TodayPedo.GetHealth_Data(MAC, "2001-01-01").step);

        // Last night: light 22:30-00:10 and 03:00-06:40, deep 00:10-03:00.
        Health_Sleep.HealthSleepData sleep = Health_Sleep.GetSleep_Data(MAC, yesterday, "22:00:00", "10:00:00");
        // Light sleep is 1 h 40 (22:30-00:10) plus 3 h 40 (03:00-06:40), which makes 5 h 20. Deep
        // sleep is 2 h 50, and the sum is 8 h 10 with no time awake.
        assertEquals(Arrays.asList(yesterday, "8", "10", "5", "20", "2", "50", "0", "00"), Arrays.asList(sleep.mDate,
                sleep.sumHour, sleep.sumMinute, sleep.lightHour, sleep.lightMinute, sleep.deepHour, sleep.deepMinute,
                sleep.awakeHour, sleep.awakeMinute));
        // Deep sleep is 170 minutes out of 170 + 320 = 490.
        assertEquals(170f / 490, sleep.Deep / (sleep.Deep + sleep.Light), 1e-6);
        // Sleep with no records gives null, unlike steps.
        assertNull(Health_Sleep.GetSleep_Data(MAC, today, "22:00:00", "10:00:00"));

        List<BaseDataList.AE_HrtDDat> rates = new AE_HrtDDO().getLists(MAC, today);
        assertEquals(Arrays.asList("70", "74", "78"), Arrays.asList(rates.get(0).mHrtRate, rates.get(1).mHrtRate, rates.get(2).mHrtRate));
        // The heart page shows the day's last rate, 78.
        assertEquals("78", Health_HeartBldPrs.GetHeartPageData(app, MAC, today).HeartRate);

        BaseDataList.BpDataCount pressure = new AE_BldPrsDDO().getCountData(MAC, today, today);
        // The lowest pair is 118/76 and the highest is 120/78.
        assertEquals(Arrays.asList(118, 76, 120, 78), Arrays.asList(pressure.minValueH, pressure.minValueL, pressure.maxValueH, pressure.maxValueL));
        assertNull(new AE_BldPrsDDO().getCountData(MAC, yesterday, yesterday));
        assertEquals(today + " 18:10:00", Health_HeartBldPrs.GetBldPrsPageData(app, MAC, today).mMsrTime);
        // The page shows the latest measurement, with the low value before the high one.
        assertEquals("78/120", Health_HeartBldPrs.GetBldPrsPageData(app, MAC, today).BloodPrs);

        Health_BldoxyGen.BldOxyGenPageData oxygen = Health_BldoxyGen.GetBodOxyGenPageData(app, MAC, today);
        assertEquals(3, oxygen.mBldOxyGenDiz.size());
        assertEquals("98", oxygen.BldOxyGen);
        BOMaxMinAvgBean range = BldOxyGenDaoImpl.getInstance(app).getBOMaxMinAvgBeanData(MAC, yesterday, today);
        // The oxygen range covers both days.
        assertEquals(Arrays.asList(96, 98), Arrays.asList(range.getMinValue(), range.getMaxValue()));

        Health_Trend.Health_TrendPageData day = Health_Trend.GetTrendData(MAC, today, 0);
        assertEquals(24, day.xData_step.size());
        // In the day trend the index is the hour, so entry 9 is the steps of hour 9.
        assertEquals(380, day.YValue_step.get(9));
        assertEquals(119, (int) day.YValue_bloodpress.get(12));
        assertEquals(77, (int) day.YValue_bloodpressL.get(12));
        Health_Trend.Health_TrendPageData week = Health_Trend.GetTrendData(MAC, today, 1);
        // The week trend ends with today at index 6, and days before the first record show 0.
        assertEquals(Arrays.asList(0, 0, 0, 0, 6300, 6750, 7200), week.YValue_step);
        assertEquals(today.substring(5).replace("-", "/"), week.xData_step.get(6));
        assertEquals(8000, week.maxSetp);
        assertEquals(119, (int) week.YValue_bloodpress.get(6));
        Health_Trend.Health_TrendPageData year = Health_Trend.GetTrendData(MAC, today, 3);
        assertEquals(12, year.YValue_step.size());
        // The year trend has 12 months and ends with the current month at index 11.
        assertEquals(today.substring(0, 7).replace("-", "/"), year.xData_step.get(11));
    }

    @Test
    public void aMeasurementOnTheWatchIsToldAndStored() throws Exception {
        Health_HeartBldPrs.Get_BldPrsMeasureResult(recorder);
        AppHost.waitFor(() -> events.size() == 3, 10000);
        assertEquals(Arrays.asList("OpenStart", "OpenOK", "ResultData 81/124"), events);
        // The new 124 is stored and becomes the day's highest value, above the synced 120.
        assertEquals(124, new AE_BldPrsDDO().getCountData(MAC, today, today).maxValueH);

        // A measurement stopped from the phone tells nothing more.
        events.clear();
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(recorder);
        AppHost.waitFor(() -> events.size() == 2, 10000);
        Health_BldoxyGen.ForceClose_BldOxyGenMeasure();
        // Five seconds of main-looper time pass after the forced close, and no further event may
        // arrive in that time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("OpenStart", "OpenOK"), events);
        assertEquals("no reading of 95 was stored", 96,
                BldOxyGenDaoImpl.getInstance(app).getBOMaxMinAvgBeanData(MAC, today, today).getMinValue());

        events.clear();
        session.watch.measureFails = true;
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(recorder);
        AppHost.waitFor(() -> events.size() == 2, 10000);
        // With measureFails set the watch fails after OpenStart, and OnErr adds only the info
        // text.
        assertEquals(Arrays.asList("OpenStart", "Fail 5A060F030000"), events);

        events.clear();
        // With the link closed, the measurement fails at once with WrongConnection as its only
        // event; tearDown calls close again afterwards.
        session.close();
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(recorder);
        AppHost.waitFor(() -> events.size() == 1, 10000);
        assertEquals(Arrays.asList("WrongConnection"), events);
    }

    /** Writes down what a measurement tells: its events, with the data of OnData. */
    private class Recorder implements Health_HeartBldPrs.BldPrsResultListener, Health_BldoxyGen.BldOxyGenListener {
        /**
         * Only the info is recorded, not the event name, so failures show up as their info text.
         */
        public void OnErr(String event, String info) {
            events.add(info);
        }

        public void OnOpen(String event) {
            events.add(event);
        }

        public void OnClose(String event) {
            events.add(event);
        }

        public void OnData(String event, String data) {
            events.add(event + " " + data);
        }
    }
}
