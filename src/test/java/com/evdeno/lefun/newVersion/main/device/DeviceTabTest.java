/*
 * Tests DeviceFragment inside Host, a minimal NewBaseActivity opened through AppLink. AppLink also
 * owns the watch and its connection: connect, disconnect, awaitSyncs, open and close. showTab adds
 * a new fragment capped at a lifecycle state, so a test can check the card before the tab resumes
 * and move it to RESUMED later. Each flow starts from a view of the tab and follows the activity
 * that the click starts: the intent Robolectric records is opened with link.open, and results go
 * back with receiveResult. confirm clicks the confirm button of whichever dialog shows it.
 */
package com.evdeno.lefun.newVersion.main.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.DeviceInfoActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.NewScanQrBindActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.DialCenterActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.scan.SearchDeviceActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.yzq.zxinglibrary.encode.CodeCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.drawable.SketchShapeBitmapDrawable;
import me.panpf.sketch.uri.DrawableUriModel;
import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * The Device tab (DeviceFragment) against the watch stand-in: the card, its dial row opening the dial
 * market, adding a watch by scan and by its QR code, finding the watch and syncing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTabTest {
    /** A screen of the app holding the tab, as the main screen does. */
    public static class Host extends NewBaseActivity {
        /**
         * Supplies an existing layout only so the base class can inflate something; the fragment
         * goes into android.R.id.content.
         */
        @Override
        protected int loadLayoutId() {
            return R.layout.new_activity_ota;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AppLink link;
    private Host host;
    /**
     * Replaced by every showTab call; view() and text() read the latest one.
     */
    private DeviceFragment tab;

    @Before
    public void setUp() {
        link = new AppLink();
        // Opens the host with no intent; the link must be closed in tearDown.
        host = link.open(Host.class, null);
    }

    @After
    public void tearDown() throws InterruptedException {
        link.close();
    }

    private void showTab(Lifecycle.State state) {
        // setMaxLifecycle keeps the fragment at or below the given state, and commitNow applies it
        // at once, so its views exist when showTab returns.
        tab = new DeviceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab)
                .setMaxLifecycle(tab, state).commitNow();
    }

    private View view(int id) {
        // getView is null before showTab has created the fragment's view, so every lookup needs
        // showTab first.
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void confirm() {
        // dialogWith finds a dialog that holds the confirm button; idling afterwards runs the work
        // the click posts.
        AppLink.dialogWith(R.id.btn_dialog_confirm).findViewById(R.id.btn_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cardShowsTheWatchStateAndBattery() throws Exception {
        // The watch connects before the tab exists, so the card's first bind already has the
        // battery.
        link.connect();
        // Created but not yet resumed (a tab not shown), the card already shows the battery.
        showTab(Lifecycle.State.STARTED);
        // The watch reports a battery level of 85.
        assertEquals("85%", text(R.id.tv_device_battery));
        View bar = view(R.id.npBatteryView);
        // The bar is measured and laid out to exactly 80 by 40 and drawn into a bitmap of the same
        // size. Its centre pixel at (40, 20) must have the opaque colour 0xFF43A047.
        bar.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 80, 40);
        Bitmap drawn = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals(0xFF43A047, drawn.getPixel(40, 20));

        // Moving the tab on to RESUMED fills in the bound-watch rows that the assertions below
        // check.
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
        assertEquals(View.VISIBLE, view(R.id.item_had_bond).getVisibility());
        assertEquals("Lefun", text(R.id.tv_device_name));
        assertEquals(app.getString(R.string.strId_bnormal), text(R.id.tv_device_state));
        // A watch with alarm clocks has the alarm row.
        assertEquals(View.VISIBLE, view(R.id.rl_item_smart_clock).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_item_sync_contacts).getVisibility());
        assertEquals(DrawableUriModel.makeUri(R.mipmap.ico_watch_round), image());

        // After a disconnect, the state reads not connected and the battery text shows "--".
        link.disconnect();
        assertEquals(app.getString(R.string.strId_name_dis), text(R.id.tv_device_state));
        assertEquals("--", text(R.id.tv_device_battery));

        // A square watch without alarm clocks, linked, shows the square picture and no alarm row.
        link.watch.screenType = 1;
        link.watch.functions = 0x74;
        link.connect();
        AppHost.waitFor(() -> image().equals(DrawableUriModel.makeUri(R.mipmap.ico_watch_square)), 30000);
        AppHost.waitFor(() -> view(R.id.rl_item_smart_clock).getVisibility() == View.GONE, 30000);
    }

    /** What the card's watch image shows. */
    private String image() {
        // The display cache holds the uri the image view last loaded, which the tests compare with
        // the drawable uris.
        return ((SketchImageView) view(R.id.div_device_image)).getDisplayCache().uri;
    }

    @Test
    public void theDialRowShowsTheServersPreviewsAndATileOpensTheMarket() throws Exception {
        // Port 0 takes a free port; NetCfg points at it before the tab asks for dials.
        CloudServer server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        link.connect();
        showTab(Lifecycle.State.RESUMED);
        RecyclerView tiles = (RecyclerView) view(R.id.rv_dial_recyclerView);
        // The server answers with three dials; the first tile's preview uri joins the preview base
        // url and "101.png".
        AppHost.waitFor(() -> tiles.getChildCount() == 3, 30000);
        SketchImageView preview = tiles.getChildAt(0).findViewById(R.id.siv_dial_preview_img);
        assertEquals(NetCfg.dialPreImageUrl + "101.png", preview.getDisplayCache().uri);
        // The drawable becomes a SketchShapeBitmapDrawable only after the preview has downloaded
        // and decoded.
        AppHost.waitFor(() -> preview.getDrawable() instanceof SketchShapeBitmapDrawable, 30000); // downloaded

        preview.performClick();
        // A tile click starts the dial market, and the market's "more" list must fill with six
        // entries.
        DialCenterActivity market = link.open(DialCenterActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView more = market.findViewById(R.id.rv_more_dial);
        AppHost.waitFor(() -> more.getChildCount() == 6, 30000);
        server.stop();
    }

    @Test
    public void scanListsTheWatchAndBindingConnectsIt() throws Exception {
        // Location permissions and an enabled GPS provider are set so that the search can start
        // scanning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        showTab(Lifecycle.State.RESUMED);
        // With no bound watch, the card shows the add-device view.
        assertEquals(View.VISIBLE, view(R.id.item_not_bond).getVisibility());

        view(R.id.btn_add_device).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchDeviceActivity.class.getName(), search.getComponent().getClassName());
        SearchDeviceActivity scan = link.open(SearchDeviceActivity.class, search);
        // After the scan's 45 s, Refresh scans again.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        TextView refresh = (TextView) ((ViewGroup) scan.findViewById(R.id.titleBar)).getChildAt(2);
        assertEquals(scan.getString(R.string.refresh), refresh.getText().toString());
        refresh.performClick();
        assertEquals(scan.getString(R.string.strId_stop), refresh.getText().toString());
        RecyclerView list = scan.findViewById(R.id.rv_devices_list);
        // The watch advertises during the new scan; the list must then have at least one entry
        // within 10 s.
        link.watch.advertise();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        // An unspecified measure, then a 1000 by 1000 layout, so the list creates child rows to
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("Lefun", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(AppLink.MAC, ((TextView) row.findViewById(R.id.tv_device_mac)).getText().toString());

        // Picking the row and confirming binds the watch and finishes the search screen. The tab
        // shows the bound watch once the first sync has ended.
        row.performClick();
        confirm();
        assertTrue(scan.isFinishing());
        link.awaitSyncs(1);
        assertTrue(link.watch.isConnected());
        assertEquals(View.VISIBLE, view(R.id.item_had_bond).getVisibility());
        assertEquals("Lefun", text(R.id.tv_device_name));
    }

    @Test
    public void aWatchHeardTwiceBeforeTheListUpdatesIsListedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SearchDeviceActivity scan = link.open(SearchDeviceActivity.class, null);
        RecyclerView list = scan.findViewById(R.id.rv_devices_list);
        // Two advertisements come before the list refreshes, and the list must still hold one
        // entry.
        link.watch.advertise();
        link.watch.advertise();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aQrBindCodeConnectsTheWatch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        showTab(Lifecycle.State.RESUMED);
        view(R.id.btn_scan_qr_bond).performClick();
        // The request intent is kept so the scanner's result can be returned to the host for that
        // same request.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        NewScanQrBindActivity scanner = link.open(NewScanQrBindActivity.class, scan.intent);

        // The camera takes a picture of the watch's bind code.
        scanner.findViewById(R.id.btn_scan_camera).performClick();
        // The camera request carries an output uri in EXTRA_OUTPUT; the test writes the PNG there
        // as a camera would.
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The code holds a bind link with the watch's mac and name, drawn at 400 by 400 pixels.
        Bitmap code = CodeCreator.createQRCode("https://watch.example/bind?mac=c01122334455&name=Lefun", 400, 400, null);
        try (OutputStream out = scanner.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner reads the picture from that uri, not from the result data, which is null
        // here.
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.waitFor(scanner::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Hands the scanner's result intent to the host as the tab's activity result; confirming
        // then binds and syncs.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        confirm();
        link.awaitSyncs(1);
        assertTrue(link.watch.isConnected());
        assertEquals("Lefun", text(R.id.tv_device_name));
    }

    @Test
    public void deviceInfoShowsTheWatchUpdatesItAndUnbindsIt() throws Exception {
        // The platform is set before connect, since the watch reports it while connecting.
        link.watch.platform = Dev.PLATFORM_TELINK;
        link.connect();
        showTab(Lifecycle.State.RESUMED);
        view(R.id.item_had_bond).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        DeviceInfoActivity info = link.open(DeviceInfoActivity.class, open);
        assertEquals("Lefun", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(AppLink.MAC, ((TextView) info.findViewById(R.id.tv_device_mac)).getText().toString());
        assertEquals("2.1", ((TextView) info.findViewById(R.id.tv_device_version)).getText().toString());
        assertEquals("85%", ((TextView) info.findViewById(R.id.tv_device_battery)).getText().toString());

        // A firmware file picked from the documents goes to the watch.
        byte[] firmware = new byte[60];
        // The fixed seed 7 gives the same 60 bytes every run; the watch must end up with exactly
        // these bytes.
        new Random(7).nextBytes(firmware);
        File picked = new File(app.getCacheDir(), "fw.bin");
        Files.write(picked.toPath(), firmware);
        info.findViewById(R.id.rl_firmware_update).performClick();
        // The update row asks for a document; the result returns the cached file's uri as data.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        confirm();
        String success = app.getString(R.string.device_info_ota_success);
        // The success toast appears once the transfer ends, within 30 s at most.
        AppHost.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertArrayEquals(firmware, link.watch.firmware);

        info.findViewById(R.id.rl_unbind).performClick();
        confirm();
        AppHost.waitFor(() -> !link.watch.isConnected(), 5000);
        // Stepping back to STARTED and on to RESUMED runs the tab's resume again, so the card
        // shows the unbound state.
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
        assertEquals(View.VISIBLE, view(R.id.item_not_bond).getVisibility());
    }

    @Test
    public void findsAndSyncsTheWatch() throws Exception {
        link.connect();
        showTab(Lifecycle.State.RESUMED);
        // Find-device asks for confirmation before it rings the watch.
        view(R.id.rl_item_find_device).performClick();
        confirm();
        AppHost.waitFor(() -> link.watch.ringing, 5000);

        // Today's key in yyyy-MM-dd with Locale.US, used to read the stored step total.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int before = Integer.parseInt(Health_TodayPedo.GetHealth_Data(AppLink.MAC, today).step);
        // Adds 5000 to the last slot of today's row; if the store held 3000 before, it must hold
        // 8000 after the sync.
        link.watch.steps[0][23] += 5000;
        view(R.id.rl_item_sync_data).performClick();
        // Waits until two syncs have finished before reading the store again.
        link.awaitSyncs(2);
        assertEquals(before + 5000, Integer.parseInt(Health_TodayPedo.GetHealth_Data(AppLink.MAC, today).step));
    }
}
