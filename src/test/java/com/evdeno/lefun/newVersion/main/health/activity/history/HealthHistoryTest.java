/*
 * Opens the history screens for steps, sleep, heart rate, blood pressure and blood oxygen, plus
 * their per-day lists, over data held by a WatchSession that setUp opens. It reads shown text and
 * chart entries, switches ranges by clicking tab views, and starts measurements whose values the
 * test sets on session.watch. Every screen opened through open() is remembered and destroyed in
 * tearDown before the session closes. The day lists choose a date by feeding back a result like
 * the one ChoiceDateActivity returns.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.bo.BOHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.bo.BOItemHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.bp.BPHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.bp.BPItemHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.hr.HRHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.hr.HRItemHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.sleep.SleepHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.sleep.SleepItemHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.step.StepHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.step.StepItemHistoryActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.tjdmain.db.AE_BldOxyGenDDO;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.melroRen.tjdmain.WatchSession;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.util.base.DateTimeUtils;
import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * The Health tab's history screens over the data synced from the watch stand-in (today: steps from
 * 07:00, readings at 08, 12 and 18 o'clock; last night's sleep), their ranges, their measurements
 * and their day lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class HealthHistoryTest {
    /**
     * Computed with a US locale when the test instance is built; it is compared against the
     * yyyy-MM-dd dates the screens use.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * The day before today, through getTheDayAfterDate with -1.
     */
    private final String yesterday = DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", today, -1);
    /**
     * Controllers of every opened screen, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private WatchSession session;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's tap guard, left closed by a test that ended before its looper ran.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A new session for each test, so readings saved in one test do not carry into the next.
        session = new WatchSession();
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed first, while the session they read from is still open.
        for (ActivityController<?> screen : opened) {
            screen.destroy();
        }
        session.close();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so views and charts are
        // filled before the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The chart's values, first data set. */
    private static List<Float> values(Activity screen, int chartId) {
        List<Float> values = new ArrayList<>();
        BarLineChartBase<?> chart = screen.findViewById(chartId);
        // Collects the Y of each entry of data set 0. The chart must already hold data, or
        // getData() gives nothing to read.
        chart.getData().getDataSets().get(0).getEntries().forEach(e -> values.add(e.getY()));
        return values;
    }

    private static void range(Activity screen, int tabId) {
        // Each range tab is a view whose click switches the screen's range.
        screen.findViewById(tabId).performClick();
    }

    @Test
    public void theHistoriesShowTodayAndSwitchRanges() {
        StepHistoryActivity step = open(StepHistoryActivity.class);
        assertEquals("7200", text(step, R.id.tv_step_step));
        assertEquals(View.GONE, step.findViewById(R.id.btn_measure).getVisibility());
        // One entry per clock hour, so index 9 below is the 09:00 slot.
        assertEquals(24, values(step, R.id.barChart).size());
        assertEquals(380f, values(step, R.id.barChart).get(9), 0);
        range(step, R.id.date_type_week);
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 6300f, 6750f, 7200f), values(step, R.id.barChart));
        range(step, R.id.date_type_month);
        assertEquals(31, values(step, R.id.barChart).size());
        range(step, R.id.date_type_year);
        assertEquals(12, values(step, R.id.barChart).size());
        // The last of 12 slots holds 20250, the sum of the three days: 6300 + 6750 + 7200.
        assertEquals(20250f, values(step, R.id.barChart).get(11), 0);
        // The label ends with today's year and month in yyyy/MM form.
        assertTrue(text(step, R.id.tv_last_date).endsWith(today.substring(0, 7).replace("-", "/")));

        SleepHistoryActivity sleep = open(SleepHistoryActivity.class);
        // The total equals light plus deep: 5:20 + 2:50 = 8 hours 10 minutes.
        assertEquals(Arrays.asList("8H10M", "5:20", "2:50"), Arrays.asList(text(sleep, R.id.tv_last_value),
                text(sleep, R.id.tv_sleep_light), text(sleep, R.id.tv_sleep_deep)));
        assertEquals(View.GONE, sleep.findViewById(R.id.btn_measure).getVisibility());
        range(sleep, R.id.date_type_week);
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.barChart).getVisibility());
        assertEquals(7, values(sleep, R.id.barChart).size());

        HRHistoryActivity hr = open(HRHistoryActivity.class);
        assertEquals(Arrays.asList("70", "78"), Arrays.asList(text(hr, R.id.tv_min_hr), text(hr, R.id.tv_max_hr)));
        List<Float> hours = values(hr, R.id.lineChart);
        // Indexes are clock hours: the readings at 8, 12 and 18, and 0 at 20 where there was none.
        assertEquals(Arrays.asList(70f, 74f, 78f, 0f), Arrays.asList(hours.get(8), hours.get(12), hours.get(18), hours.get(20)));
        range(hr, R.id.date_type_week);
        // Today's week value 74 is the mean of 70, 74 and 78.
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 74f), values(hr, R.id.lineChart));
        range(hr, R.id.date_type_year);
        assertEquals(74f, values(hr, R.id.lineChart).get(11), 0);

        BPHistoryActivity bp = open(BPHistoryActivity.class);
        // Shown as high/low; the minimum and maximum are the 08 and 18 o'clock readings.
        assertEquals(Arrays.asList("118/76", "120/78"), Arrays.asList(text(bp, R.id.tv_min_bp), text(bp, R.id.tv_max_bp)));
        assertEquals(119f, values(bp, R.id.lineChart).get(12), 0);
        range(bp, R.id.date_type_month);
        assertEquals(31, values(bp, R.id.lineChart).size());
        // The last of the 31 month slots carries 119.
        assertEquals(119f, values(bp, R.id.lineChart).get(30), 0);

        BOHistoryActivity bo = open(BOHistoryActivity.class);
        assertEquals(Arrays.asList("98", "96", "98"), Arrays.asList(text(bo, R.id.tv_last_bo),
                text(bo, R.id.tv_min_bo), text(bo, R.id.tv_max_bo)));
        range(bo, R.id.date_type_week);
        assertEquals(7, values(bo, R.id.lineChart).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStepCurveRisesWithTheDaysSteps() {
        StepHistoryActivity step = open(StepHistoryActivity.class);
        View chart = step.findViewById(R.id.BKLineChar_step);
        Bitmap pixels = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(pixels));
        // The line area: 50 px left for the values, 50 px above and below; 24 hourly slots.
        int bottom = chart.getHeight() - 50;
        // Width of one hourly slot once the 50 px value column is taken off.
        float slot = (chart.getWidth() - 50) / 24f;
        // Hours 1 to 5, before steps begin at 07:00; the line must lie on the bottom within 2 px.
        int night = lineTop(pixels, step.getColor(R.color.cl_Chart_line), 50 + slot, 50 + 5 * slot);
        // Columns from 20.6 to 21.4 slots, around the 21 o'clock point.
        int evening = lineTop(pixels, step.getColor(R.color.cl_Chart_line), 50 + 20.6f * slot, 50 + 21.4f * slot);
        assertEquals(bottom, night, 2);
        // 620 steps at 21 o'clock on an axis up to 1000.
        assertEquals(bottom - 0.62f * (bottom - 50), evening, 4);
    }

    /** The highest row where the line's colour shows between the two columns. */
    private static int lineTop(Bitmap pixels, int color, float from, float to) {
        // Scans rows top-down and returns the first row where the summed red, green and blue
        // distance to the colour is under 60, or -1 if no row qualifies.
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = (int) from; x <= (int) to; x++) {
                int p = pixels.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    public void measuringOnTheWatchShowsTheNewReading() throws Exception {
        // Set before any screen opens, so each measurement returns these values.
        session.watch.measuredHr = 150;
        session.watch.measuredHigh = 151;
        session.watch.measuredLow = 95;
        session.watch.measuredOxygen = 99;

        HRHistoryActivity hr = open(HRHistoryActivity.class);
        hr.findViewById(R.id.btn_measure).performClick();
        // While the measurement runs, the button shows the measuring text.
        assertEquals(hr.getString(R.string.strId_measuring), text(hr, R.id.btn_measure));
        // Polls until the new 150 becomes the maximum, for up to 10000.
        AppHost.waitFor(() -> text(hr, R.id.tv_max_hr).equals("150"), 10000);
        assertEquals(hr.getString(R.string.startMeasure), text(hr, R.id.btn_measure));

        BPHistoryActivity bp = open(BPHistoryActivity.class);
        bp.findViewById(R.id.btn_measure).performClick();
        AppHost.waitFor(() -> text(bp, R.id.tv_max_bp).equals("151/95"), 10000);

        BOHistoryActivity bo = open(BOHistoryActivity.class);
        bo.findViewById(R.id.btn_measure).performClick();
        AppHost.waitFor(() -> text(bo, R.id.tv_max_bo).equals("99"), 10000);
        assertEquals(bo.getString(R.string.startMeasure), text(bo, R.id.btn_measure));

        // A measurement the watch can't make leaves the screen ready for another.
        session.watch.measureFails = true;
        // With measureFails set, this measurement cannot succeed.
        hr.findViewById(R.id.btn_measure).performClick();
        // Done once the button is enabled again.
        AppHost.waitFor(() -> hr.findViewById(R.id.btn_measure).isEnabled(), 10000);
        // The failed measurement left the earlier maximum of 150 in place.
        assertEquals("150", text(hr, R.id.tv_max_hr));
        AppLink.assertReceiversNotExported();
    }

    @Test
    public void theDayListsShowTheChosenDatesReadings() {
        // One reading of each kind at 09:30 yesterday, saved for the session's MAC.
        BaseDataList.AE_HrtDDat rate = new BaseDataList.AE_HrtDDat();
        rate.mMsrTime = yesterday + " 09:30:00";
        rate.mHrtRate = "65";
        new AE_HrtDDO().save(WatchSession.MAC, rate);
        new AE_BldPrsDDO().save(WatchSession.MAC, yesterday + " 09:30:00", 112, 70);
        new AE_BldOxyGenDDO().save(WatchSession.MAC, yesterday + " 09:30:00", 94);

        // With null the list keeps today, showing the three readings of 08, 12 and 18 o'clock.
        assertEquals(Arrays.asList("70", "74", "78"), rows(open(HRItemHistoryActivity.class), null, R.id.tv_value));
        assertEquals(Arrays.asList("65"), rows(open(HRItemHistoryActivity.class), yesterday, R.id.tv_value));
        // A blood-pressure row shows low/high, the reverse of the history screen's high/low.
        assertEquals(Arrays.asList("76/118", "77/119", "78/120"), rows(open(BPItemHistoryActivity.class), null, R.id.tv_value));
        assertEquals(Arrays.asList("70/112"), rows(open(BPItemHistoryActivity.class), yesterday, R.id.tv_value));
        assertEquals(Arrays.asList("96", "97", "98"), rows(open(BOItemHistoryActivity.class), null, R.id.tv_value));
        assertEquals(Arrays.asList("94"), rows(open(BOItemHistoryActivity.class), yesterday, R.id.tv_value));
        assertEquals(Arrays.asList("6750"), rows(open(StepItemHistoryActivity.class), yesterday, R.id.tv_step_step));
        // A day with no step data still shows one row, reading 0.
        assertEquals(Arrays.asList("0"), rows(open(StepItemHistoryActivity.class), "2001-01-01", R.id.tv_step_step));
        // The sleep of a day is the night that ends on it.
        assertEquals(Arrays.asList("8h10m"), rows(open(SleepItemHistoryActivity.class), today, R.id.tv_sleep_total));
        // Two days back has no night ending on it, so the list is empty.
        assertEquals(Arrays.asList(), rows(open(SleepItemHistoryActivity.class),
                DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", today, -2), R.id.tv_sleep_total));
    }

    /**
     * Chooses the date on the list's calendar (as ChoiceDateActivity returns it), and reads the
     * rows' values; null keeps the day the list opens on.
     */
    private static List<String> rows(BaseItemsHistoryActivity list, String date, int valueId) {
        // The third child of the title bar opens the picker. The started intent must target
        // ChoiceDateActivity, and the date comes back under dateStr with RESULT_OK.
        if (date != null) {
            ((ViewGroup) list.findViewById(R.id.titleBar)).getChildAt(2).performClick();
            Intent pick = shadowOf(list).getNextStartedActivity();
            assertEquals(ChoiceDateActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("dateStr", date));
        }
        RecyclerView recycler = list.findViewById(R.id.rv_items_recyclerView);
        // Exactly 480 wide and up to 4000 tall, so every row is laid out as a child before the
        // values are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 480, recycler.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(valueId)).getText().toString());
        }
        // The no-data view is visible exactly when the list has no rows.
        assertEquals(rows.isEmpty() ? View.VISIBLE : View.GONE, list.findViewById(R.id.ll_not_data).getVisibility());
        return rows;
    }
}
