/*
 * Runs the app's launch through AppHost against a CloudServer started per test, with a Watch bound
 * through AppHost where a test needs one. setUp serves the cloud and starts the app's services
 * before any launch. tearDown closes the watch link and then stops the server. The tests wait with
 * waitFor, bounded in milliseconds, for asynchronous results: the connect flag, the sync dialog,
 * the weather, the re-update dialog and the step card. They read dialogs, toasts, permission
 * requests and started intents through Robolectric shadows. The helpers at the bottom find
 * dialogs, banner pages and card texts by view id and text.
 */
package com.evdeno.lefun.newVersion.main;

import static host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.JieLiOTAFixHelper;
import com.evdeno.lefun.newVersion.main.device.functionPart.DeviceInfoActivity;
import com.evdeno.lefun.newVersion.main.device.DeviceFragment;
import com.evdeno.lefun.newVersion.main.health.HealthFragment;
import com.evdeno.lefun.newVersion.main.health.activity.history.step.StepHistoryActivity;
import com.evdeno.lefun.newVersion.main.mine.MineFragment;
import com.evdeno.lefun.newVersion.main.sport.SportFragment;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.lefun.newVersion.view.dialog.OTAConfirmDialog;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cloud.CloudServer;
import host.AppHost;
import watch.ShadowWatchGatt;
import watch.Watch;

/**
 * The app's start as the host runs it (AppHost): the launcher's tabs, the bound watch reconnected
 * and synced under the sync dialog, location asked (not again within 48 hours of a refusal) and,
 * once granted, the weather sent to the watch; the Health tab with today's synced steps in the
 * banner and on the step card, the cards in the order saved by EditCardActivity, a card opening
 * its history, and the not-connected toast for a watch action without a watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, qualifiers = "h1000dp")
public class NewMainActivityTest {
    /**
     * The Robolectric application; every launch and every string lookup in a test uses it.
     */
    private Application app;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is kept so tearDown can stop it after the link is closed.
        server = AppHost.serve();
        AppHost.runServices(app);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when a test fails, so the link and the server are released before
        // the next test starts.
        AppHost.closeLink();
        server.stop();
    }

    @Test
    public void theLauncherShowsFourTabsAndTheMenuSwitchesThem() throws Exception {
        // launch returns a handle whose get() yields the started activity; tests that use
        // NewMainActivity members cast it.
        NewMainActivity main = (NewMainActivity) AppHost.launch(app).get();
        ViewPager pager = main.findViewById(R.id.main_viewPage);
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.rb_menu_health, R.id.rb_menu_sport, R.id.rb_menu_device, R.id.rb_menu_mine};
        Class<?>[] pages = {HealthFragment.class, SportFragment.class, DeviceFragment.class, MineFragment.class};
        // Walks from the last tab back to the first, so every click moves the pager away from its
        // previous page. The launch is on page 0, the first click goes to 3, and the last click
        // returns to 0 from 1.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Lets the click's posted page change run before the current item is read.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            // Assumes the fragment manager lists the pages in adapter order, so fragment i belongs
            // to tab i.
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().getFragments().get(i)));
        }
    }

    @Test
    public void locationRefusedIsNotAskedAgainWithin48Hours() throws Exception {
        AppHost.launch(app);
        // With no earlier refusal stored, the first launch shows the explanation dialog for the
        // weather's location.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.location_permission_for_weather),
                shadowOf(ask).getMessage().toString());
        // Refusing must store the refusal time; a stored value above zero shows it was written.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new SharedPreferenceUtil(app).getLastRequestLocationTime() > 0);

        // Clears the recorded dialogs so that any dialog found below can only come from the second
        // launch.
        ShadowDialog.reset();
        AppHost.launch(app);
        // The relaunch comes right after the refusal and shows no dialog at all, so the app does
        // not ask within the 48 hours.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBoundWatchReconnectsAndSyncsUnderTheDialogAndGrantedLocationSendsItTheWeather() throws Exception {
        Watch watch = AppHost.bindWatch(AppHost.MAC, "Lefun");
        NewMainActivity main = (NewMainActivity) AppHost.launch(app).get();
        // Waits up to 20 s for L4M's connect flag to reach 2 after the launch reconnects the bound
        // watch.
        waitFor(() -> L4M.Get_Connect_flag() == 2, 20_000);
        waitFor(() -> syncDialog() != null, 10_000);
        // The dialog is taken once, so the next wait follows the same instance until it closes,
        // for up to a minute.
        Dialog sync = syncDialog();
        waitFor(() -> !sync.isShowing(), 60_000);

        // Location: the app explains, the user agrees and the system grants it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The last permission request must ask first for fine location.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Gives the app a location, at these coordinates, to base the weather on.
        AppHost.grantLocation(app, 59.91, 10.75);
        // Robolectric does not answer permission requests itself, so the test calls the callback
        // with the last request's code and grant results.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The watch's weather field stays null until a weather message reaches it.
        waitFor(() -> watch.weather != null, 20_000);
        AppLink.assertReceiversNotExported();
    }

    @Test
    public void aJieLiWatchBackFromAnUnfinishedUpdateIsOfferedItAgainInDeviceInfo() throws Exception {
        Watch watch = AppHost.bindWatch(AppHost.MAC, "Lefun");
        // Sets the platform before the launch so that the connection reports a JieLi watch, which
        // Dev.isJL confirms.
        watch.platform = Dev.PLATFORM_JL;
        AppHost.launch(app);
        waitFor(() -> Dev.isJL(), 60_000);
        // Ends the first session, then records an update file path so that the next launch finds
        // an unfinished update.
        AppHost.closeLink();
        JieLiOTAFixHelper.setJLUfw("/sdcard/fw.ufw");

        // Clears the dialogs of the first session, so the dialog polled below comes from the
        // relaunch.
        ShadowDialog.reset();
        NewMainActivity main = (NewMainActivity) AppHost.launch(app).get();
        // message returns an empty string while no dialog or message view exists, so equals can be
        // polled safely.
        waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(app.getString(R.string.jieli_re_ota)), 20_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming must start DeviceInfoActivity with isReOTA set; the default false in the
        // getter makes a missing extra fail the test.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isReOTA", false));
        ShadowDialog.reset();
        // Builds the info screen from that same intent; setup runs it to resumed, and it must then
        // show OTAConfirmDialog.
        Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OTAConfirmDialog);
        AppLink.assertReceiversNotExported();
    }

    /**
     * Returns an empty string, not null, for a missing dialog or message view, so pollers can call
     * equals on the result.
     */
    private static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(R.id.tv_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    /** The dialog that shows the sync, null before it opens. */
    private Dialog syncDialog() {
        // Every shown dialog is checked for the loading message view with the sync text, so other
        // dialogs that use the same layout are skipped. Returns null until the sync dialog has
        // been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_loading_message);
            if (message != null && message.getText().toString().equals(app.getString(R.string.strId_syning_data))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theHealthTabShowsTheSyncedStepsAndTheCardsInTheSavedOrder() throws Exception {
        // Saves a card order of three ids joined by '#'. The names assertion below expects sleep,
        // step count and sport record, in that order.
        new SharedPreferenceUtil(app).setCardIndex("3#6#1");
        Watch watch = AppHost.bindWatch(AppHost.MAC, "Lefun");
        Activity main = AppHost.launch(app).get();
        // The sum of the watch's first step row is the total that the step card and the banner
        // must show once the sync ends.
        String steps = String.valueOf(Arrays.stream(watch.steps[0]).sum());
        RecyclerView cards = main.findViewById(R.id.rv_health_card);
        // card returns null while position 1 is not laid out, so the poll compares safely until
        // the step card shows the synced total.
        waitFor(() -> steps.equals(card(cards, 1, R.id.tv_card_data)), 60_000);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            names.add(card(cards, i, R.id.tv_card_name));
        }
        assertEquals(Arrays.asList(app.getString(R.string.strId_sleep), app.getString(R.string.strId_StepCount),
                app.getString(R.string.sport_record)), names);

        View stepPage = bannerPage(main, 0);
        assertEquals(steps, text(stepPage, R.id.tv_step_count));
        // The tip shows the steps left to the 8000 target, formatted with Locale.US; for example,
        // 3000 synced steps give 5000 in the tip.
        assertEquals(String.format(Locale.US, app.getString(R.string.today_step_target_tips), 8000 - Integer.parseInt(steps)),
                text(stepPage, R.id.tv_step_target));

        // Clicking the step card must start its history screen.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(StepHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHealthTabsWeatherPageUnconnectedShowsTheNotConnectedToast() throws Exception {
        // Launches with no watch bound.
        Activity main = AppHost.launch(app).get();
        // Banner page 1 holds the weather card; with no connected watch its click shows the
        // not-connected toast.
        bannerPage(main, 1).findViewById(R.id.banner_card_weather).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.strId_name_dis), ShadowToast.getTextOfLatestToast());
    }

    /** The banner's page at the position, scrolled to. */
    private static View bannerPage(Activity main, int position) {
        // The banner's first child is cast to the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) ((ViewGroup) main.findViewById(R.id.banner_health)).getChildAt(0);
        // Scrolls and idles so that a view holder exists for the position; without this,
        // findViewHolderForAdapterPosition can return null.
        pages.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A text of the card at the position, null while the card is not laid out. */
    private static String card(RecyclerView cards, int position, int id) {
        // Null until the card at that position has a view holder, which lets callers poll while
        // the list fills.
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    private static String text(View view, int id) {
        // Expects a TextView with the id in the view; a missing id throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
