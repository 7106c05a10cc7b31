package com.evdeno.lefun.newVersion.main.device.functionPart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.ClockListActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.ClockSettingActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.realtimeHr.HrRealtimeActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.lefun.newVersion.utils.TextNumberUtils;
import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;
import com.github.iielse.switchbutton.SwitchView;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * The watch's settings from the Device tab's screens landing on the watch stand-in: the function
 * switches, reminder intervals and time format, an alarm clock switched and edited, the real-time
 * heart rate and the screen-on time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchSettingsTest {
    private AppLink link;

    @Before
    public void setUp() throws Exception {
        // The returned link is already connected, so every test starts with a synced watch.
        link = new AppLink().connect();
    }

    @After
    public void tearDown() throws InterruptedException {
        link.close();
    }

    /**
     * The intent is null, so the screen starts without extras; the 300 ms idle lets the screen's
     * first reads from the watch land before the test inspects it.
     */
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = link.open(screen, null);
        AppHost.idle(300);
        return activity;
    }

    /** The list measured and laid out, so that its rows are there to tap. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Without measure and layout, RecyclerView has no child views, and getChildAt would return
        // null for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, such as a picker
     * dialog showing, before the next step looks for it.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Child 2 of the title bar is the right-hand action. Unlike click, this helper does not idle
     * the looper afterwards, so callers wait on the watch or check isFinishing instead.
     */
    private static void clickTitleRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(2).performClick();
    }

    /** Picks the items of the picker dialog shown last and confirms. */
    private static void pick(int... items) {
        // The dialog is found by the first picker's id. At least one item is required, because
        // items[0] is read unconditionally.
        Dialog picker = AppLink.dialogWith(R.id.np_picker_1);
        ((NumberPicker) picker.findViewById(R.id.np_picker_1)).setValue(items[0]);
        // A second item is applied only for two-column pickers, such as the hour and minute of an
        // alarm.
        if (items.length > 1) {
            ((NumberPicker) picker.findViewById(R.id.np_picker_2)).setValue(items[1]);
        }
        picker.findViewById(R.id.tv_picker_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void await(java.util.function.BooleanSupplier landed) throws InterruptedException {
        AppHost.waitFor(landed, 5000);
    }

    @Test
    public void functionSettingsLandOnTheWatch() throws Exception {
        // The screen opens with what the sync read: hand light and camera on (0x09), drink every 90 minutes.
        DeviceFunctionActivity screen = open(DeviceFunctionActivity.class);
        assertTrue(((SwitchView) screen.findViewById(R.id.sv_hand_light)).isOpened());
        assertEquals(TextNumberUtils.getHMByMinute("90"), ((TextView) screen.findViewById(R.id.tv_drink_water_duration)).getText().toString());
        click(screen, R.id.sv_realtime_hr);
        // Switching real-time heart rate adds bit 0x20: 0x09 | 0x20 = 0x29.
        await(() -> link.watch.switches == 0x29);
        click(screen, R.id.sv_long_sit);
        // The long-sit switch adds bit 0x02: 0x29 | 0x02 = 0x2B.
        await(() -> link.watch.switches == 0x2B);
        // Intervals of 30..240 minutes: item 2 is 90.
        click(screen, R.id.rl_item_long_sit);
        pick(2);
        await(() -> link.watch.sedentary == 90);
        click(screen, R.id.rl_timeformat_setting);
        // Item 1 is the 12-hour format; the wait needs both the watch's timeUnit and the user's
        // stored time mode to change.
        pick(1);
        await(() -> link.watch.timeUnit == 1 && L4M.GetUser_TimeMode().equals("12"));
        assertEquals(screen.getString(R.string.strId_time12), ((TextView) screen.findViewById(R.id.tv_timeformat)).getText().toString());

        // Opened again, the screen shows the switches as the watch took them.
        DeviceFunctionActivity again = open(DeviceFunctionActivity.class);
        assertTrue(((SwitchView) again.findViewById(R.id.sv_realtime_hr)).isOpened());
        assertTrue(((SwitchView) again.findViewById(R.id.sv_long_sit)).isOpened());
        assertFalse(((SwitchView) again.findViewById(R.id.sv_drink_water)).isOpened());
        assertEquals(TextNumberUtils.getHMByMinute("90"), ((TextView) again.findViewById(R.id.tv_long_sit_duration)).getText().toString());

        // Another watch, synced: drink on every 30 minutes, hand light off.
        link.disconnect();
        // 0x0C drops bit 0x01, which 0x09 had, keeps 0x08 and adds 0x04, so the hand light goes
        // off and drink turns on.
        link.watch.switches = 0x0C;
        link.watch.drink = 30;
        // The link's end ends a sync too: this is the third.
        link.connect().awaitSyncs(3);
        DeviceFunctionActivity other = open(DeviceFunctionActivity.class);
        assertFalse(((SwitchView) other.findViewById(R.id.sv_hand_light)).isOpened());
        assertTrue(((SwitchView) other.findViewById(R.id.sv_drink_water)).isOpened());
        assertEquals(TextNumberUtils.getHMByMinute("30"), ((TextView) other.findViewById(R.id.tv_drink_water_duration)).getText().toString());
    }

    @Test
    public void alarmIsSwitchedAndEditedOnTheWatch() throws Exception {
        ClockListActivity list = open(ClockListActivity.class);
        RecyclerView rows = laidOut(list.findViewById(R.id.rv_clock));
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.getChildAt(1).findViewById(R.id.sv_clock).performClick();
        await(() -> link.watch.alarms[1][1] == 1);
        assertArrayEquals(new int[]{1, 1, 0, 0, 10, 0x7E}, link.watch.alarms[1]);

        rows.getChildAt(1).performClick();
        // Tapping the row starts the settings screen for a result; its intent is passed to
        // link.open so the settings screen gets the same extras.
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        ClockSettingActivity setting = link.open(ClockSettingActivity.class, edit.intent);
        click(setting, R.id.rl_clock_time);
        // Hour item 7 and minute item 30 give 07:30.
        pick(7, 30);
        // Days Monday first: Saturday (index 5) off, Sunday (index 6) on.
        click(setting, R.id.rl_clock_repeat);
        Dialog repeat = AppLink.dialogWith(R.id.rv_repeat_day);
        RecyclerView days = laidOut(repeat.findViewById(R.id.rv_repeat_day));
        // Days toggle, so tapping Saturday clears it and tapping Sunday sets it.
        days.getChildAt(5).performClick();
        days.getChildAt(6).performClick();
        repeat.findViewById(R.id.btn_dialog_confirm).performClick();
        click(setting, R.id.rl_clock_interval);
        // Interval item 0 becomes 5 minutes, replacing the earlier 10.
        pick(0);
        assertEquals("07:30", ((TextView) setting.findViewById(R.id.tv_clock_time)).getText().toString());
        clickTitleRight(setting);
        assertTrue(setting.isFinishing());

        // The result is handed to the list by hand; the watch's alarm changes only after this, so
        // the wait comes after it.
        shadowOf(list).receiveResult(edit.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        await(() -> link.watch.alarms[1][2] == 7);
        // Day flags 1..7 (bits 1..7) are Monday..Sunday: Monday..Friday and Sunday, every 5 minutes.
        assertArrayEquals(new int[]{1, 1, 7, 30, 5, 0xBE}, link.watch.alarms[1]);
    }

    @Test
    public void anAlarmSwitchedWithTheWatchGoneEndsTheLoading() throws Exception {
        ClockListActivity list = open(ClockListActivity.class);
        RecyclerView rows = laidOut(list.findViewById(R.id.rv_clock));
        // The watch drops after the list is laid out, so the switch is tapped with no watch to
        // answer.
        link.disconnect();
        rows.getChildAt(1).findViewById(R.id.sv_clock).performClick();
        ShadowLooper.idleMainLooper();
        // This also passes when no dialog exists, because instanceof on null is false; it fails
        // only when a loading dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void realtimeHeartRateAndScreenOnTimeLandOnTheWatch() throws Exception {
        HrRealtimeActivity hr = open(HrRealtimeActivity.class);
        assertTrue(((SwitchView) hr.findViewById(R.id.sv_realtime_hr)).isOpened());
        assertEquals("08:00", ((TextView) hr.findViewById(R.id.tv_realtime_hr_start)).getText().toString());
        click(hr, R.id.sv_realtime_hr);
        // Element 0 of realtimeHr is the switch; element 5 holds the interval, and picker item 1
        // becomes 10.
        await(() -> link.watch.realtimeHr[0] == 0);
        click(hr, R.id.rl_realtime_space);
        pick(1);
        await(() -> link.watch.realtimeHr[5] == 10);

        LightDurationActivity light = open(LightDurationActivity.class);
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) light.findViewById(R.id.second_picker)).setValue(3);
        clickTitleRight(light);
        await(() -> link.watch.screenOn == 30);
        assertTrue(light.isFinishing());
        // Opened again, the picker stands at the time chosen.
        LightDurationActivity again = open(LightDurationActivity.class);
        assertEquals(3, ((cn.carbswang.android.numberpickerview.library.NumberPickerView) again.findViewById(R.id.second_picker)).getValue());
    }

    @Test
    public void theRealtimeHeartRateLoadingClosesWhenTheWatchDoesNotAnswer() throws Exception {
        // With silent set, the watch does not answer, so the screen's read never completes.
        link.watch.silent = true;
        open(HrRealtimeActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // the read times out
        AppHost.waitFor(() -> !loading.isShowing(), 10000);
        link.watch.silent = false;
    }
}
