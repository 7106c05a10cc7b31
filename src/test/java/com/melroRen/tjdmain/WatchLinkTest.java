/*
 * Exercises the app's watch link end to end against a Watch registered by Watch.install under
 * Robolectric with ShadowWatchGatt. It covers scanning, connecting and the sync that follows,
 * commands and their answers, requests started by the watch, frame errors and timeouts, switching
 * watches, a link the phone drops, and a watch whose ownService is off. Link states come in as
 * ToUi broadcasts and are collected in states. Command answers reach answers through the screen
 * listener and the fix-path listener, and Pro counts the ends of the sync. The connect helper
 * depends on the listeners that setUp registers, and tearDown closes any link left open so the
 * next test starts unconnected.
 */
package com.melroRen.tjdmain;

import static host.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.fix.PatchCommandListenHelper;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.RealtimeHr;
import com.melroRen.tjdmain.contr.TimeUnitSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.ShadowWatchGatt;
import watch.Watch;

/**
 * The watch link as the app uses it (BTManager, LeAEDevice, BTPP_WKR, BtPP_CH, L4M, L4Command,
 * Dev) against the watch stand-in over Robolectric's Bluetooth shadows. The link's tick thread is
 * real (one second a tick), so waits are wall-clock with generous limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchLinkTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private Application app;
    private Watch watch;
    /**
     * Copy-on-write lists, because receivers and listeners may add to them on a thread other than
     * the one that reads them in the waits.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final List<Object[]> answers = new CopyOnWriteArrayList<>();
    private final List<String> newDevices = new CopyOnWriteArrayList<>();
    /**
     * Raised in Pro and read in connect's wait condition, so it is volatile.
     */
    private volatile int syncEnds = 0;

    /**
     * Passed to SetResultListener and to getter commands; it writes into the same answers list as
     * the fix-path listener, so answer finds replies from either path.
     */
    private final L4M.BTResultListenr screen = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String type, String state, Object data) {
            answers.add(new Object[]{type, state, data});
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch = Watch.install(MAC, "Lefun");
        // Keeps only the state of each ToUi broadcast, in arrival order, because several tests
        // compare the whole sequence.
        app.registerReceiver(new L4M.BTStReceiver() {
            @Override
            public void OnRec(String devName, String state) {
                states.add(state);
            }
        }, new IntentFilter(ICC_Contents.ToUi));
        L4M.SetResultListener2(new L4M.OnFixPathCallback() {
            @Override
            public void On_Result(String type, String state, Object data) {
                answers.add(new Object[]{type, state, data});
            }

            @Override
            public void Pro(int kind, int index, String text) {
                // Only the progress report with kind SI_PPTW, index 255 and text End counts as a
                // finished sync, and connect waits for this count to rise.
                if (kind == BtPP_CH.SI_PPTW && index == 255 && text.equals("End")) {
                    syncEnds++;
                }
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        // A flag of 0 means no link, so a close is requested only when a link is open, and the
        // method then waits for the flag to return to 0.
        if (L4M.Get_Connect_flag() != 0) {
            Dev.RemoteDev_CloseManual();
            waitFor(() -> L4M.Get_Connect_flag() == 0, 5000);
        }
    }

    @Test
    public void scanFindsTheWatchAndTheSyncAfterConnectingSavesItsRecords() throws Exception {
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        Dev.SetScanFilterLi(0, new String[]{"Lefun", "F1"});
        Dev.SetScanFilter(1, "TJDR");
        Dev.StartScan(app, new Dev.BTScanCB() {
            public void onStartedScan() {
            }

            public void onStoppedScan() {
            }

            public void onScanErr(int errorCode) {
            }

            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String manufacturer) {
                found.add(device);
            }
        }, 5000);
        // The scan is stopped once a device has been reported, without waiting for the full 5000
        // ms scan.
        waitFor(() -> !found.isEmpty(), 5000);
        Dev.StopScan();
        assertEquals(MAC, found.get(0).getAddress());
        assertEquals("Lefun", found.get(0).getName());

        connect(found.get(0));
        // A first connection gives exactly one NewDevice event and the two link states in this
        // order.
        assertEquals(Arrays.asList("NewDevice"), newDevices);
        assertEquals(Arrays.asList("Connecting", "BT_BLE_Connected"), states);
        assertEquals(2, L4M.Get_Connect_flag());
        // No screen listener is set in this test, so the battery answer from the sync came through
        // the fix-path listener from setUp.
        assertEquals(85, ((BracltBatLevel.BatLevel) answer("GetBatLevel")[2]).batlevel);

        // The records, as the history screens will read them.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // watch.steps[0] holds today's counts per hour, so its sum must match the day row and its
        // entry 9 must match the hour-9 row.
        int todaySteps = Arrays.stream(watch.steps[0]).sum();
        // rows counts every row this watch has in the table, over all dates.
        assertEquals(72, rows("pedo_hour"));
        assertEquals(watch.steps[0][9], count("pedo_hour", "steps", "date = ? AND hour = 9", today));
        assertEquals(todaySteps, count("pedo_day", "steps", "date = ?", today));
        assertEquals(8, rows("sleep_his"));
        assertEquals(2, count("sleep_his", "mode", "rcd_time = ?", today + " 00:10:00"));
        assertEquals(74, count("heart_rate", "rate", "msr_time = ?", today + " 12:05:00"));
        assertEquals(77, count("blood_press", "low", "msr_time = ?", today + " 12:10:00"));
        assertEquals(3, rows("blood_oxygen"));
        assertEquals("41313000", Dev.get_TypeCode());
        assertEquals("2.1", Dev.get_SWVerCode());
        assertTrue(Dev.IsSynInfo() && Dev.IsFunction(6) && Dev.IsFunction(1) && !Dev.isJL());
        assertTrue(Dev.get_otherFunction().startsWith("5A145161"));
        // The watch got the clock and the profile's defaults.
        assertFalse(watch.clock.isEmpty());
        assertArrayEquals(new int[]{26, 1, 170, 60}, new int[]{watch.age, watch.sex, watch.height, watch.weight});
    }

    @Test
    public void commandsGetTheirAnswersThroughTheScreensListener() throws Exception {
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        // Answers left over from the sync are dropped, so the first answer call sees only this
        // test's commands.
        answers.clear();

        TimeUnitSet.TimeUnitSetData units = new TimeUnitSet.TimeUnitSetData();
        units.Sett2 = 1;
        units.Sett3 = 1;
        assertEquals("OK", L4Command.Brlt_LANGSet(units));
        L4M.SetResultListener(screen);
        // The language was set before the screen listener was added, and the answer is still found
        // because both listeners write into answers.
        assertEquals("OK", answer("SetLANG")[1]);
        // This getter returns 0 rather than OK and takes the listener as an argument.
        assertEquals(0, L4Command.Brlt_LANGGet(screen));
        BracltLangSet.LangSetData lang = (BracltLangSet.LangSetData) answer("GetLANG")[2];
        // The values read back are the Sett2 and Sett3 values that were set.
        assertEquals(1, lang.mTimeUnit);
        assertEquals(1, lang.mDisUnit);

        assertEquals("OK", L4Command.TargetStepSet(10000));
        // This answer's type is a command code rather than a name, and its state is checked only
        // by its prefix.
        assertTrue(((String) answer("25@01")[1]).startsWith("5A0625"));
        assertEquals(10000, watch.target);

        BrltUserParaSet.UserParaSetData user = new BrltUserParaSet.UserParaSetData();
        user.mAge = 40;
        user.mGender = 0;
        user.mHeight = 160;
        user.mWeight = 55;
        assertEquals("OK", L4Command.Brlt_UserParaSet(user));
        assertEquals("OK", answer("SetUserPara")[1]);
        assertArrayEquals(new int[]{40, 0, 160, 55}, new int[]{watch.age, watch.sex, watch.height, watch.weight});

        RealtimeHr hr = new RealtimeHr();
        hr.isEnable = true;
        hr.startHour = 7;
        hr.endHour = 23;
        hr.endMinute = 30;
        hr.space = 15;
        assertEquals("OK", L4Command.Brlt_RealtimeHrSet(hr));
        assertEquals("OK", answer("SetRealtiemeHr")[1]);
        assertEquals("OK", L4Command.Brlt_RealtimeHrGet());
        RealtimeHr got = (RealtimeHr) answer("GetRealtiemeHr")[2];
        // startMinute was never set, so it is expected to be 0.
        assertArrayEquals(new int[]{1, 7, 0, 23, 30, 15},
                new int[]{got.isEnable ? 1 : 0, got.startHour, got.startMinute, got.endHour, got.endMinute, got.space});

        assertEquals(0, L4Command.FindDev());
        assertEquals("OK", answer("FindDev")[1]);
        assertTrue(watch.ringing);

        AlarmClock.AlarmClockData alarm = new AlarmClock.AlarmClockData();
        alarm.clockId_int = 2;
        alarm.clock_switch = 1;
        alarm.hours = 7;
        alarm.minutes = 30;
        alarm.interval = 10;
        alarm.weeks = new byte[]{1, 0, 0, 0, 0, 0, 1, 0};
        assertTrue(L4Command.AlarmClockSet(alarm).contains("OK"));
        assertEquals("OK", answer("SetAlarmClock")[1]);
        // The weeks flags at positions 0 and 6 end up as bits 0 and 6 on the watch: 1 + 64 = 0x41.
        assertArrayEquals(new int[]{2, 1, 7, 30, 10, 0x41}, watch.alarms[2]);

        BracltWeatherSet.WeatherSetData weather = new BracltWeatherSet.WeatherSetData();
        weather.wCityName = "Oslo";
        weather.wCurrent = -3;
        weather.wHypothermia = -8;
        weather.wMegathermal = 1;
        weather.wType = 3;
        assertEquals("OK", L4Command.SynTjdWeatherSet(weather));
        assertEquals("OK", answer("SetTjdWeather")[1]);
        // The watch receives the weather as type, current, low, high and city.
        assertEquals("3 -3 -8 1 Oslo", watch.weather);

        // A long notification goes out in frames, paced by the completed writes.
        assertEquals("OK", L4Command.SendPushContent(2, "Tom", "Dinner at eight, bring the salad please"));
        // The frames go out one after another, so the whole message is only there after a wait of
        // up to 10 s.
        waitFor(() -> watch.lastMessage != null, 10000);
        assertEquals("Tom|Dinner at eight, bring the salad please", watch.lastMessage);
    }

    @Test
    public void watchRequestsFrameErrorsAndTimeoutsReachTheApp() throws Exception {
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        List<String> requests = new CopyOnWriteArrayList<>();
        // A second receiver keeps only the broadcasts that carry ToUi_D1, which here are the
        // watch's requests.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra(ICC_Contents.ToUi_D1)) {
                    requests.add(intent.getStringExtra(ICC_Contents.ToUi_D1));
                }
            }
        }, new IntentFilter(ICC_Contents.ToUi));
        L4M.SetResultListener(screen);
        answers.clear();

        watch.findPhone();
        waitFor(() -> requests.contains("FindPhone_Ring"), 5000);
        // The find-phone request comes on the same ToUi action but adds no link state, so states
        // still holds only the two from connect.
        assertEquals("the request is no link state", 2, states.size());
        assertEquals("OK", L4Command.ResponseAppSet());
        // The watch records the phone's reply to its request as 1.
        waitFor(() -> watch.findPhoneAnswer == 1, 5000);

        List<Integer> camera = new CopyOnWriteArrayList<>();
        // Camera commands reach the listener only while listening is on, and it is switched off
        // again so the shared instance does not keep listening after this test.
        PatchCommandListenHelper.getInstance().setEnableListen(true);
        PatchCommandListenHelper.getInstance().setListener(new PatchCommandListenHelper.CommandControlListener() {
            @Override
            public void onControlCommand(int state) {
                camera.add(state);
            }
        });
        watch.cameraOpen();
        watch.cameraShutter();
        waitFor(() -> camera.size() == 2, 5000);
        PatchCommandListenHelper.getInstance().setEnableListen(false);
        // Opening the camera arrives as 1 and the shutter as 2, in the order the watch sent them.
        assertEquals(Arrays.asList(1, 2), camera);

        watch.measuring(1, 0);
        assertEquals("5A060F010000", answer("0F@01")[1]);
        watch.sendRaw("5A0702");
        // sendRaw injects a frame the app cannot parse, and the app reports it as an ERROR answer
        // with state FrameErr.
        assertEquals("FrameErr", answer("ERROR")[1]);

        watch.silent = true;
        assertEquals("OK", L4Command.Brlt_RealtimeHrGet());
        // While the watch is silent, the first getter is sent and returns OK, and a second one
        // sent before the first has ended is refused with TryAgainLater. The first one then ends
        // as an ERROR answer with TIMEOUT.
        assertEquals("TryAgainLater", L4Command.Brlt_RealtimeHrGet());
        assertEquals("TIMEOUT", answer("ERROR")[1]);
        // The watch answers again, so the close in tearDown finds a watch that answers.
        watch.silent = false;
    }

    @Test
    public void switchingWatchesClosesTheOldLinkAndDisconnectingIsReported() throws Exception {
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Watch other = Watch.install("C0:11:22:33:44:77", "Lefun2");
        // A second connect while the first link is open must move the link to the other watch.
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(other.mac));
        // Each connected device reports its own NewDevice event.
        assertEquals(Arrays.asList("NewDevice", "NewDevice"), newDevices);
        assertTrue(other.isConnected());
        assertFalse(watch.isConnected());
        assertEquals(other.mac, L4M.GetConnectedMAC());

        Dev.RemoteDev_CloseManual();
        waitFor(() -> states.contains("close"), 5000);
        assertEquals(0, L4M.Get_Connect_flag());
        assertFalse(other.isConnected());
        // Once the link is closed, FindDev returns -3 and TargetStepSet returns ConnectionUnnormal
        // instead of OK.
        assertEquals(-3, L4Command.FindDev());
        assertEquals("ConnectionUnnormal", L4Command.TargetStepSet(9000));
    }

    @Test
    public void aLinkThePhonesStackEndsIsReportedAndMadeAgain() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        connect(device);
        // Cleared so that only the states after the drop are compared.
        states.clear();
        // 22: GATT_CONN_TERMINATE_LOCAL_HOST, the phone's stack ended the link
        shadowOf(device).simulateGattConnectionChange(22, BluetoothProfile.STATE_DISCONNECTED);
        waitFor(() -> states.contains("BT_BLE_Connected"), 10000);
        // The app reports the drop and then connects again without another Try_Connect.
        assertEquals(Arrays.asList("Disconn", "Connecting", "BT_BLE_Connected"), states);
        assertTrue(watch.isConnected());
    }

    @Test
    public void aJieLiOnlyWatchIsReportedConnected() throws Exception {
        Watch jieli = Watch.install("C0:11:22:33:44:88", "JL");
        // With ownService off, the link must still reach BT_BLE_Connected and flag 2. This test
        // calls Try_Connect directly and does not wait for a sync.
        jieli.ownService = false;
        Dev.Try_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(jieli.mac), connectResult);
        waitFor(() -> states.contains("BT_BLE_Connected"), 10000);
        assertEquals(2, L4M.Get_Connect_flag());
    }

    //=== helpers ==============================================================
    private final Dev.ConnectReslutCB connectResult = new Dev.ConnectReslutCB() {
        @Override
        public void OnConnectReslut(boolean isStarted, BluetoothDevice device) {
        }

        @Override
        public void OnNewDev(String event, String addr) {
            // Only the event name is recorded, and tests compare the whole list of names.
            newDevices.add(event);
        }
    };

    /** Binds and connects the device, then waits for the sync after connecting to end. */
    private void connect(BluetoothDevice device) throws InterruptedException {
        // The counts are taken before Try_Connect, so the waits look for a new BT_BLE_Connected
        // and a new sync end. This also works when one test connects twice.
        int ends = syncEnds;
        int connected = (int) states.stream().filter("BT_BLE_Connected"::equals).count();
        Dev.Try_Connect(device, connectResult);
        waitFor(() -> states.stream().filter("BT_BLE_Connected"::equals).count() > connected, 10000);
        // The sync runs on the real one-second tick, so it gets up to 60 s.
        waitFor(() -> syncEnds > ends, 60000);
    }

    /** The first answer of the type, waited for; the answers before it are dropped. */
    private Object[] answer(String type) throws InterruptedException {
        waitFor(() -> answers.stream().anyMatch(a -> a[0].equals(type)), 10000);
        // findFirst picks the earliest answer of the type.
        Object[] found = answers.stream().filter(a -> a[0].equals(type)).findFirst().get();
        // Every answer is dropped, the older ones and any of other types too, so a later call
        // cannot pick up a stale answer of the same type.
        answers.clear();
        return found;
    }

    private static int rows(String table) {
        // 1 = 1 fills the required condition, so the count covers every row of this MAC.
        return count(table, "COUNT(*)", "1 = 1");
    }

    /** The first row's column of the watch's rows that match. */
    private static int count(String table, String column, String where, String... args) {
        String[] all = new String[args.length + 1];
        // The MAC is always the first bound argument, for the leading mac = ?, and the caller's
        // arguments follow in their order.
        all[0] = MAC;
        System.arraycopy(args, 0, all, 1, args.length);
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT " + column + " FROM " + table + " WHERE mac = ? AND " + where, all)) {
            // No matching row gives -1. COUNT(*) always returns one row, so rows gives 0 for an
            // empty table.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
