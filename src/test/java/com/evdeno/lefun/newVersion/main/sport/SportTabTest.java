/*
 * Runs a workout from the Sport tab against a SportService that the test creates, binds and starts
 * by hand, feeding GPS fixes through Robolectric's LocationManager shadow. startRun() goes through
 * the countdown and hands the service its start intent; fix() moves the looper's clock by a second
 * and sends one location; waitForTick() lets the tab's own timer thread refresh the figures. The
 * test then pauses, locks, stops and saves the run, and checks the saved track in the history and
 * on both map screens. Most helpers read views through tab, which setUp sets.
 */
package com.evdeno.lefun.newVersion.main.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapLines;
import com.amap.api.maps.MapView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.sport.activity.NewGaoDeMapActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewGoogleMapActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewHisSportActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.SportsTheCountdownActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.services.SportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import host.AppHost;

/**
 * A run from the Sport tab, with the phone's location fixes fed to Android's location service,
 * and its track in the history and on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the location service; fix() uses it to send fixes.
     */
    private ShadowLocationManager gps;
    /**
     * The service is built here because Robolectric does not run a bound or started service by
     * itself.
     */
    private ServiceController<SportService> sport;
    private Activity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        AppHost.runServices(app);
        // The sport service the tab binds and starts, held here to run what Android would.
        sport = Robolectric.buildService(SportService.class).create();
        Intent bind = new Intent(app, SportService.class);
        // Makes the tab's bindService for SportService get this controller's binder, so the tab
        // and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SportService.class),
                sport.get().onBind(bind));
        AppHost.grantLocation(app, 59.9, 10.7);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        main = AppHost.launch(app).get();
        ((RadioButton) main.findViewById(R.id.rb_menu_sport)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // The root of the window, so lookups through tab also reach views outside the Sport tab.
        tab = main.findViewById(R.id.fl_sport_start).getRootView();
    }

    @Test
    public void aRunIsTimedMeasuredPausedLockedAndSaved() throws Exception {
        startRun();
        // Two fixes 0.001 degree of latitude apart are about 111 m apart, which the tab shows as
        // 0.11 km.
        fix(59.900);
        fix(59.901);
        idle(3);
        waitForTick();
        assertEquals("0.11", text(R.id.tv_sport_disCnt));
        // At the fixes' 2.5 m/s, a kilometre takes 1000 / 2.5 = 400 s, or 6'40".
        assertEquals("6'40\"", text(R.id.tv_avrg_speed));
        assertEquals("6.7", text(R.id.tv_energy));
        int seconds = seconds();
        // Two fixes and idle(3) move the looper's clock by 5 s; at least 4 s is expected on the
        // run's clock.
        assertTrue(seconds >= 4);

        // The map of the running track: its points so far, then each new one.
        click(R.id.rl_sport_map);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewGoogleMapActivity.class.getName(), intent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(NewGoogleMapActivity.class, intent).setup().get();
        fix(59.902);
        // The expected list holds 59.901 twice: the third entry appears after the new fix at
        // 59.902 is sent.
        assertEquals(Arrays.asList("59.900", "59.901", "59.901", "59.902"), lats(map));
        map.finish();

        click(R.id.iv_start_sport);
        assertEquals(View.VISIBLE, visibility(R.id.ll_end_continu));
        seconds = seconds();
        idle(4);
        // While paused the clock must not move, even after 4 s of idling.
        assertEquals(seconds, seconds());
        click(R.id.iv_return_sport);
        idle(2);
        assertTrue(seconds() > seconds);

        click(R.id.ib_lockscreen);
        assertEquals(View.VISIBLE, visibility(R.id.ll_longpress_unlock));
        // Locking hides the pause controls until the unlock button is held.
        assertEquals(View.GONE, visibility(R.id.ll_suspend));
        hold(R.id.iv_longpress_unlock);
        assertEquals(View.GONE, visibility(R.id.ll_longpress_unlock));
        assertEquals(View.VISIBLE, visibility(R.id.ll_suspend));

        click(R.id.iv_start_sport);
        hold(R.id.touchLoadingView);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, visibility(R.id.ll_sport_one));
        List<BaseDataList.UsrTrackInfo> tracks = new UsrTrackInfoDO().getList();
        // The stop is confirmed through the dialog, and only then is the track saved.
        assertEquals(1, tracks.size());
        // The three fixes span 0.002 degree of latitude, about 222 m.
        assertEquals("0.22", tracks.get(0).mSumDist);

        // A run without distance is not saved.
        startRun();
        waitForTick();
        assertEquals("0.00", text(R.id.tv_sport_disCnt));
        click(R.id.iv_start_sport);
        hold(R.id.touchLoadingView);
        assertEquals(app.getString(R.string.strId_no_dis), ShadowToast.getTextOfLatestToast());
        // The count stays at 1, so the run without distance was not saved.
        assertEquals(1, new UsrTrackInfoDO().getList().size());

        // Back in a run after a confirmed stop is the tab's (it asks to stop; without distance it
        // stops), not the app's.
        startRun();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must be taken by the tab during a run, so the main activity does not finish.
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, visibility(R.id.ll_sport_one));

        // The history shows the track; its map shows its points, on the English map and then on
        // the Chinese one.
        click(R.id.rl_sporthis);
        String row = historyRow(shadowOf(main).getNextStartedActivity(), NewGoogleMapActivity.class);
        assertEquals("0.22", row);
        // With Chinese qualifiers the history opens the other map screen; the history is started
        // again from a fresh intent.
        RuntimeEnvironment.setQualifiers("zh");
        historyRow(new Intent(app, NewHisSportActivity.class), NewGaoDeMapActivity.class);
        AppLink.assertReceiversNotExported();
    }

    /** Opens the history, checks the map its first row opens and gives that row's distance. */
    private String historyRow(Intent intent, Class<?> mapClass) {
        Activity history = Robolectric.buildActivity(NewHisSportActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.lv_sport_his);
        // Without populating, a list view in Robolectric has no child rows to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent mapIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(mapClass.getName(), mapIntent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(mapClass.asSubclass(Activity.class), mapIntent).setup().get();
        assertEquals(Arrays.asList("59.900", "59.901", "59.902"), lats(map));
        View row = list.getChildAt(0);
        // The duration on the map screen must match the one in the history row.
        assertEquals(((TextView) row.findViewById(R.id.tt_whenlong)).getText().toString(),
                ((TextView) map.findViewById(R.id.tv_time_long)).getText().toString());
        return ((TextView) row.findViewById(R.id.tt_distance)).getText().toString();
    }

    private void startRun() {
        click(R.id.fl_sport_start);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SportsTheCountdownActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SportsTheCountdownActivity> countdown =
                Robolectric.buildActivity(SportsTheCountdownActivity.class, intent).setup();
        // The countdown starts at 3 and shows 2 after a second.
        assertEquals("3", ((TextView) countdown.get().findViewById(R.id.tv_countdown)).getText().toString());
        idle(1);
        assertEquals("2", ((TextView) countdown.get().findViewById(R.id.tv_countdown)).getText().toString());
        // While the countdown runs, the tab still shows the start view.
        assertEquals(View.VISIBLE, visibility(R.id.ll_sport_one));
        idle(2);
        assertTrue(countdown.get().isFinishing());
        // Two more seconds end the countdown, and the tab switches to the running view at a zero
        // time.
        assertEquals(View.VISIBLE, visibility(R.id.ll_sport_two));
        assertEquals("00:00:00", text(R.id.tv_time_long));
        Intent service;
        // Other services may have been started since launch, so started services are skipped until
        // SportService's; the tab must have started it.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(SportService.class.getName()));
        // Delivers the tab's start intent to the service, since Robolectric does not run the start
        // command itself.
        sport.withIntent(service).startCommand(0, 1);
    }

    /** A fix a second after the last (the service asks for one a second), 2.5 m/s, 5 m accurate. */
    private void fix(double lat) {
        // Idles one second first, so consecutive fixes are a second apart on the looper's clock.
        idle(1);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(10.7);
        location.setAccuracy(5);
        location.setSpeed(2.5f);
        location.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed-realtime stamp are set to now, so the fix has the
        // current time on both clocks.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** The sport tab's figures follow its once-a-second timer, a thread of its own. */
    private static void waitForTick() throws InterruptedException {
        // The timer runs on its own thread, not the main looper, so real time must pass; 1.2 s
        // covers one tick at one second.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Holds the button until its ring is full. */
    private void hold(int id) {
        View button = tab.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Only a press is sent, no release, so the button stays held while 2 s of idling fills its
        // ring.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(2);
    }

    private void click(int id) {
        assertTrue(tab.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** The run's time as the tab shows it, HH:MM:SS, in seconds. */
    private int seconds() {
        String[] hms = text(R.id.tv_time_long).split(":");
        // For example "00:01:05" gives 0 * 3600 + 1 * 60 + 5 = 65.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    private int visibility(int id) {
        return tab.findViewById(id).getVisibility();
    }

    private static List<String> lats(Activity map) {
        List<String> lats = new ArrayList<>();
        for (double lat : MapLines.latitudes((MapView) map.findViewById(R.id.map))) {
            // Locale.US keeps a dot as the decimal mark, even after the test switches the
            // qualifiers to Chinese, so the strings match the expected lists.
            lats.add(String.format(Locale.US, "%.3f", lat));
        }
        return lats;
    }
}
