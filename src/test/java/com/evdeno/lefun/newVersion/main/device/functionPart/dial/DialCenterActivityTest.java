package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.VendorLink;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.entity.user.LoginUserData;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.NewPayFailureActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.NewPaySuccessActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.feedback.NewFeedbackActivity;
import com.evdeno.lefun.newVersion.view.dialog.DialWallpaperPushDialog;
import com.evdeno.lefun.newVersion.view.dialog.OneKeyLoginDialog;
import com.evdeno.lefun.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cloud.Await;
import cloud.CloudServer;
import cloud.CloudStore;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;
import watch.ShadowWatchGatt;

/**
 * The dial center as the Device tab's dial row opens it, on the watch and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DialCenterActivityTest {
    /**
     * This number is used both for the code sign-in and as the SIM's line number in the paid-dial
     * test.
     */
    private static final String PHONE = "13800000000";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceUtil prefs = new SharedPreferenceUtil(app);
    /**
     * Captured before any test runs, so tearDown can undo the locale change the paid-dial test
     * makes.
     */
    private final Locale locale = Locale.getDefault();
    private CloudServer server;
    private VendorLink link;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        // The link is built here but not connected; open() connects it.
        link = new VendorLink(0, 0x61);
    }

    @After
    public void tearDown() {
        link.close();
        server.stop();
        // Restores the default locale, so a test that sets Chinese does not change the price
        // format of later tests.
        Locale.setDefault(locale);
    }

    private DialCenterActivity open() {
        // The watch connects before the activity is built, so the screen starts with a connected
        // watch; setup() takes the activity through create, start and resume.
        link.connect();
        return Robolectric.buildActivity(DialCenterActivity.class).setup().get();
    }

    /** A signed-in user, as the phone-code sign-in leaves it. */
    private void signIn() {
        AtomicReference<Object> sent = new AtomicReference<>();
        NetManager.getNetManager().getPhoneCode(PHONE, new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                sent.set(data);
            }
        });
        // Blocks until the code request has been answered, so the server's store holds a code for
        // PHONE before the login reads it.
        Await.value(sent);
        AtomicReference<String> token = new AtomicReference<>();
        NetManager.getNetManager().loginByPhoneCode(PHONE, server.store.codes.get(PHONE), new TJDResponseListener<TJDRespData<LoginUserData>>() {
            @Override
            public void onSuccess(TJDRespData<LoginUserData> data) {
                token.set(data.getData().getToken());
            }
        });
        // Saving the token is what makes later screens treat the user as signed in.
        prefs.setToken(Await.value(token));
    }

    /** The texts of the rows of a list. */
    private static List<String> rows(Activity a, int list, int text) {
        // Only bound children are read, so the list holds the rows that are laid out, not the
        // adapter's full count.
        RecyclerView recyclerView = a.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    /** A tap, once what is due ran and the app's double-tap filter lets the view's id through again. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(250);
        // The main looper idles after the sleep, so tasks that became due during the 250 ms run
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** A view of the row showing value, once what is due ran (rows are rebound on reloads). */
    private static View row(Activity a, int list, int text, String value, int view) {
        // Pending work runs first, then the helper waits up to 30 seconds for the value to appear;
        // the view is looked up in the first row whose text matches.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        VendorLink.waitFor(() -> rows(a, list, text).contains(value), 30000);
        RecyclerView recyclerView = a.findViewById(list);
        return recyclerView.getChildAt(rows(a, list, text).indexOf(value)).findViewById(view);
    }

    private static void tap(Activity a, int list, int text, String value, int view) throws InterruptedException {
        // Sleeps before each tap, so two taps on the same id do not fall within the double-tap
        // window.
        Thread.sleep(250);
        row(a, list, text, value, view).performClick();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // Waits until the next start is queued, then consumes it and checks its target class;
        // callers use the intent to build that screen themselves.
        VendorLink.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 30000);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theMarketListsSearchesAndKeepsFavourites() throws Exception {
        signIn();
        DialCenterActivity a = open();
        // Both lists must show six bound rows before the names are compared.
        VendorLink.waitFor(() -> rows(a, R.id.rv_more_dial, R.id.tv_dial_name).size() == 6
                && rows(a, R.id.rv_top_hot, R.id.tv_dial_name).size() == 6, 30000);
        assertEquals(List.of("Classic Black", "Classic White", "Roman Gold", "Runner Green", "Runner Pulse", "Ink Wave"),
                rows(a, R.id.rv_more_dial, R.id.tv_dial_name));

        tap(a.findViewById(R.id.rb_dial_search));
        // Child 2 of the recommended tags is the Art tag; tapping it runs a search for that tag.
        View art = a.<ViewGroup>findViewById(R.id.ftl_search_recommend).getChildAt(2);
        assertEquals("Art", ((TextView) art.findViewById(R.id.tv_tag)).getText().toString());
        tap(art);
        VendorLink.waitFor(() -> rows(a, R.id.rv_search_result, R.id.tv_dial_name).equals(List.of("Ink Wave")), 30000);
        ((EditText) a.findViewById(R.id.et_search_dial)).setText("runner");
        tap(a.findViewById(R.id.tv_search_dial));
        // The query is lower case, yet both Runner dials come back.
        VendorLink.waitFor(() -> rows(a, R.id.rv_search_result, R.id.tv_dial_name).equals(List.of("Runner Green", "Runner Pulse")), 30000);
        ViewGroup history = a.findViewById(R.id.ftl_search_history);
        // The newest query goes to the front of the search history.
        assertEquals("runner", ((TextView) history.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());

        // The first tap on this icon in the search results adds the dial to favourites; the same
        // icon in the Mine tab then removes it.
        tap(a, R.id.rv_search_result, R.id.tv_dial_name, "Runner Green", R.id.iv_cancel_collect);
        tap(a.findViewById(R.id.rb_dial_mine));
        VendorLink.waitFor(() -> rows(a, R.id.rv_collect_dial, R.id.tv_dial_name).equals(List.of("Runner Green")), 30000);
        tap(a, R.id.rv_collect_dial, R.id.tv_dial_name, "Runner Green", R.id.iv_cancel_collect);
        VendorLink.waitFor(() -> rows(a, R.id.rv_collect_dial, R.id.tv_dial_name).isEmpty(), 30000);
    }

    @Test
    public void installingAFreeDialPutsItsFileOnTheWatch() throws Exception {
        // No sign-in is needed here: a free dial installs without a token.
        DialCenterActivity a = open();
        TextView install = (TextView) row(a, R.id.rv_more_dial, R.id.tv_dial_name, "Runner Green", R.id.tv_dial_price);
        // A free dial's price slot shows the install text instead of a price.
        assertEquals(a.getString(R.string.install), install.getText().toString());
        tap(a, R.id.rv_more_dial, R.id.tv_dial_name, "Runner Green", R.id.tv_dial_price);
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(push instanceof DialWallpaperPushDialog);
        tap(push.findViewById(R.id.btn_start_push));
        // Up to 120 seconds is allowed, since the whole file goes to the watch before the success
        // toast.
        VendorLink.waitFor(() -> a.getString(R.string.strId_dial_success).equals(ShadowToast.getTextOfLatestToast()), 120000);
        // Byte i is (i*31+201) cut to 8 bits: i=0 gives 201, i=1 gives 232, and i=2 gives
        // 263-256=7; the watch must hold exactly this pattern.
        byte[] expected = new byte[174080];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i * 31 + 201);
        }
        assertArrayEquals(expected, link.watch.dialFile);
    }

    @Test
    public void aDialFileThatCannotBeStoredEndsTheInstallWithTheFailure() throws Exception {
        DialCenterActivity a = open();
        // Storage refuses the file: a folder stands where it goes.
        new File(a.getExternalFilesDir(null), "TjdTFit/201.bin").mkdirs();
        tap(a, R.id.rv_more_dial, R.id.tv_dial_name, "Runner Green", R.id.tv_dial_price);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_push));
        // The failure ends with the OTA-fail toast, not the success toast.
        VendorLink.waitFor(() -> a.getString(R.string.strId_ota_fail).equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    @Test
    public void aPaidDialAsksToSignInThenEndsUnpaidWithFeedbackAndCancel() throws Exception {
        // In this locale the price shows in the form asserted below; the other paid test in the
        // default locale shows $3.50.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // Permissions and the line number are set before the screen opens, so the sign-in dialog
        // the paid tap shows can read them.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
        DialCenterActivity a = open();
        TextView price = (TextView) row(a, R.id.rv_more_dial, R.id.tv_dial_name, "Roman Gold", R.id.tv_dial_price);
        assertEquals("\uffe53.50", price.getText().toString());
        tap(a, R.id.rv_more_dial, R.id.tv_dial_name, "Roman Gold", R.id.tv_dial_price);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof OneKeyLoginDialog);
        // Tapping a paid dial while signed out creates no order.
        assertTrue(server.store.orders.isEmpty());

        // The tick box is set before login; the wait then holds until a token has been saved.
        login.findViewById(R.id.iv_select).performClick();
        login.findViewById(R.id.btn_login).performClick();
        VendorLink.waitFor(() -> !prefs.getToken().isEmpty(), 30000);
        tap(a, R.id.rv_more_dial, R.id.tv_dial_name, "Roman Gold", R.id.tv_dial_price);
        // With no payment made, the flow lands on the failure screen, built here from the intent
        // it started.
        Activity failure = Robolectric.buildActivity(NewPayFailureActivity.class, started(a, NewPayFailureActivity.class)).setup().get();
        // Exactly one order exists by now; the test takes it to compare its code with the
        // feedback.
        CloudStore.Order order = server.store.orders.values().iterator().next();
        assertEquals(0, order.payStatus);

        tap(failure.findViewById(R.id.btn_complete));
        Activity feedback = Robolectric.buildActivity(NewFeedbackActivity.class, started(failure, NewFeedbackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("paid but unpaid");
        tap(feedback.findViewById(R.id.btn_feedback_submit));
        VendorLink.waitFor(() -> server.store.feedback.size() == 1, 30000);
        assertEquals("paid but unpaid", server.store.feedback.get(0).get("problemContent"));
        // The feedback sent from the failure screen carries the order's code along with the typed
        // text.
        assertEquals(order.code, server.store.feedback.get(0).get("dialOrderCode"));

        tap(a.findViewById(R.id.rb_dial_mine));
        // Cancelling the unpaid order removes it both from the wait-pay list and from the server's
        // store.
        tap(a, R.id.rv_wait_pay_dial, R.id.tv_dial_order_name, "Roman Gold", R.id.btn_dial_order_cancel);
        VendorLink.waitFor(() -> rows(a, R.id.rv_wait_pay_dial, R.id.tv_dial_order_name).isEmpty(), 30000);
        assertTrue(server.store.orders.isEmpty());
    }

    @Test
    public void anOrderATestMarksPaidEndsOnTheSuccessScreenWithItsPrice() throws Exception {
        signIn();
        DialCenterActivity a = open();
        tap(a, R.id.rv_more_dial, R.id.tv_dial_name, "Roman Gold", R.id.tv_dial_price);
        started(a, NewPayFailureActivity.class);
        tap(a.findViewById(R.id.rb_dial_mine));
        // This waits until the order's row is bound, so the pay button exists before the server's
        // state changes.
        row(a, R.id.rv_wait_pay_dial, R.id.tv_dial_order_name, "Roman Gold", R.id.btn_dial_order_pay);

        // The test marks the order paid directly in the server's store; the next pay tap then
        // leads to the success screen.
        server.store.orders.values().iterator().next().payStatus = 1;
        tap(a, R.id.rv_wait_pay_dial, R.id.tv_dial_order_name, "Roman Gold", R.id.btn_dial_order_pay);
        Activity success = Robolectric.buildActivity(NewPaySuccessActivity.class, started(a, NewPaySuccessActivity.class)).setup().get();
        assertEquals("$3.50", ((TextView) success.findViewById(R.id.tv_pay_success_price)).getText().toString());
    }

    @Test
    public void aWallpaperWatchsCustomDialSendsItsSettingsAndItsPicture() throws Exception {
        link.watch.functions = 0x10; // wallpaper, no dials
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialCenterActivity a = open();
        tap(a.findViewById(R.id.btn_edit));
        DialEditActivity edit = Robolectric.buildActivity(DialEditActivity.class, started(a, DialEditActivity.class)).setup().get();
        // Tapping the third colour row changes dial[3] on the watch to 2.
        tap(edit.findViewById(R.id.ll_color_3));
        VendorLink.waitFor(() -> link.watch.dial[3] == 2, 30000);

        tap(edit.findViewById(R.id.btn_select_img));
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        sheet.getChildAt(1).performClick(); // the album
        // The album pick was started for a result; its intent is needed to return the chosen
        // picture.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "red.png");
        // A 300 by 300 image filled with red is written as PNG, and its file URI is returned as
        // the album result.
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The push dialog appears only after the picture has been processed, so the wait comes
        // before the tap.
        VendorLink.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialWallpaperPushDialog, 30000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_push));
        VendorLink.waitFor(() -> link.watch.wallpaper != null, 120000);
        int reds = 0;
        // Pixels are byte pairs: RGB565 red is 0xF800, stored low byte first as 0x00 then 0xF8.
        for (int i = 0; i < link.watch.wallpaper.length; i += 2) {
            reds += link.watch.wallpaper[i] == 0 && link.watch.wallpaper[i + 1] == (byte) 0xF8 ? 1 : 0;
        }
        assertTrue(reds > link.watch.wallpaper.length / 4); // most of the picture's pixels, RGB565 red
    }
}
