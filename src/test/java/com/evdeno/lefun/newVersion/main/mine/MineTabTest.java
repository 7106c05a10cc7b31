/*
 * Drives the Mine tab through the launched app as a user would, checking what reaches the paired
 * watch, the server and the app's preferences. Each test starts the server in setUp, launches the
 * app through start() or startWithWatch(), clicks rows, and finishes the screens those rows start
 * through open(). The fields main and tab are set by start(), so every test must call it before
 * touching views. Dialog helpers (pick, loading) read Robolectric's list of shown dialogs, so each
 * must be called right after the click that shows its dialog.
 */
package com.evdeno.lefun.newVersion.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.entity.user.LoginUserData;
import com.evdeno.lefun.newVersion.main.mine.activity.HelpCenterActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewAboutActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewPrivacyActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewTargetActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.user.UserInfoActivity;
import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import basecamera.module.activity.BaseCameraTakePhotoActivity;
import cloud.Await;
import cloud.CloudServer;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import host.AppHost;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;
import me.panpf.sketch.SketchImageView;
import watch.ShadowWatchGatt;
import watch.Watch;

/**
 * The Mine tab's jobs as the user runs them from the tab: the profile and the step goal sent to
 * the watch stand-in, the avatar, nickname and logout against the server stand-in, the pages;
 * and the watch's remote camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class MineTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server comes from setUp for every test and is stopped in tearDown; signIn reads the
     * codes it has sent from its store.
     */
    private CloudServer server;
    /**
     * The launched main activity; open() takes the next activity it started, so each click that
     * starts a screen needs exactly one open() before the next one.
     */
    private Activity main;
    /**
     * The root view of the window showing the tab, so lookups through it search the whole window,
     * not only the Mine tab.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.closeLink();
        // Stopped after every test so the next setUp starts from a fresh server.
        server.stop();
    }

    /** The app started, with the tab shown. */
    private void start() throws Exception {
        // Services run before launch so the app finds them when it starts.
        AppHost.runServices(app);
        AppHost.grantLocation(app, 59.91, 10.75);
        main = AppHost.launch(app).get();
        ((RadioButton) main.findViewById(R.id.rb_menu_mine)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Any view known to be inside the Mine tab would do here; getRootView climbs to the
        // window's root.
        tab = main.findViewById(R.id.rl_mine_about_item).getRootView();
    }

    /** The app started with its bound watch, once connected and synced. */
    private Watch startWithWatch() throws Exception {
        AtomicBoolean synced = new AtomicBoolean();
        // The observer is registered before start() so the END_SYNC_DATA sent by the first sync
        // after launch is not missed.
        ObjObserver.getInstance().registerCallback((type, value) -> {
            if (type == ObjType.END_SYNC_DATA) {
                synced.set(true);
            }
        });
        Watch watch = AppHost.bindWatch(AppHost.MAC, "Lefun");
        start();
        // Both conditions are needed: the sync may end before the connect flag reaches 2, or the
        // other way round; the wait fails after 60 s.
        AppHost.waitFor(() -> synced.get() && L4M.Get_Connect_flag() == 2, 60_000);
        return watch;
    }

    @Test
    public void theProfileAndTheGoalReachTheWatch() throws Exception {
        Watch watch = startWithWatch();
        // Dialogs already on the list are counted so loading() searches only those shown by the
        // weight click.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tab.findViewById(R.id.ll_me_weight).performClick();
        pick(R.string.strId_weight, "72", null);
        Dialog loading = loading(dialogs);
        // The loading dialog closes once the watch has answered, so the watch's weight is read
        // only after that.
        AppHost.waitFor(() -> !loading.isShowing(), 10_000);
        assertEquals(72, watch.weight);
        assertEquals("72", text(tab, R.id.tv_me_weight));

        // In imperial units the weight shows in pounds and the height is picked in feet and inches.
        L4M.SaveUser_Unit("IN LB");
        // Saving the unit alone does not redraw the tab; the notification makes it reload the
        // figures in the new units.
        ObjObserver.getInstance().notifyObj(ObjType.UPDATE_UNIT);
        ShadowLooper.idleMainLooper();
        // 72 kg at about 2.2046 lb per kg is 158.7, and the tab is expected to show 158.
        assertEquals("158", text(tab, R.id.tv_me_weight));
        assertEquals("LB", text(tab, R.id.tv_me_weight_unit));
        tab.findViewById(R.id.ll_me_height).performClick();
        // 5 ft 10 in is 70 in, or 177.8 cm, and the watch is expected to hold 177.
        pick(R.string.strId_height, "5", "10");
        AppHost.waitFor(() -> watch.height == 177, 10_000);
        assertEquals("5'10\"", text(tab, R.id.tv_me_height));
        // Changing the height sends the profile again, and the weight the watch holds must still
        // be 72.
        assertEquals(72, watch.weight);

        // The goal is saved once the watch takes it.
        tab.findViewById(R.id.rl_mine_target_item).performClick();
        Activity target = open(NewTargetActivity.class);
        NumberPickerView wheel = target.findViewById(R.id.sports_target_picker);
        // A tap just above the bottom edge of the wheel selects the row below the current one; the
        // test expects that row to be 10000.
        tap(wheel, wheel.getHeight() - 1);
        target.findViewById(R.id.btn_sure).performClick();
        // The goal screen closes only after the watch has taken the goal, so the checks below run
        // after that.
        AppHost.waitFor(target::isFinishing, 10_000);
        assertEquals(10000, watch.target);
        assertEquals("10000", new SharedPreferenceUtil(app).getTargetStep());
    }

    @Test
    public void theAvatarIsCroppedTheNameSavedAndLogoutEndsTheSession() throws Exception {
        // Camera and storage permissions are granted before the avatar sheet opens, so no
        // permission prompt gets in the way.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferenceUtil prefs = new SharedPreferenceUtil(app);
        // The app must have a token before it launches, so sign-in and setToken come before
        // start().
        String token = signIn();
        prefs.setToken(token);
        start();
        tab.findViewById(R.id.iv_touxiang).performClick();
        Activity user = open(UserInfoActivity.class);

        // The avatar from the album, cropped to 500 x 500, on the screen and in the tab.
        user.findViewById(R.id.rl_user_header).performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        // The sheet's second item must be the album entry; the click below depends on that order.
        assertEquals(app.getString(R.string.strId_album), ((TextView) sheet.getChildAt(1)).getText().toString());
        sheet.getChildAt(1).performClick();
        // The album pick is started for a result, so the result has to be delivered by hand below.
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 800 x 600 source, so that the 500 x 500 result can only come from the crop, not
            // from the source's own size.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop and the saving of the header path run as posted work on the main looper.
        ShadowLooper.idleMainLooper();
        String header = prefs.getUserHeader();
        Bitmap cut = BitmapFactory.decodeFile(header);
        assertEquals(500, cut.getWidth());
        assertEquals(500, cut.getHeight());
        // Both the profile screen and the tab must show the image from the path saved in the
        // preferences.
        assertEquals(header, ((SketchImageView) user.findViewById(R.id.siv_user_header)).getDisplayCache().uri);
        assertEquals(header, ((SketchImageView) tab.findViewById(R.id.iv_touxiang)).getDisplayCache().uri);

        user.findViewById(R.id.rl_user_nickname).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText("Runner");
        input.findViewById(R.id.btn_dialog_confirm).performClick();
        // Lets the name be saved and the tab refreshed before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Runner", L4M.GetUserName());
        assertEquals("Runner", text(tab, R.id.tv_username));

        // After logout the server no longer takes the token.
        user.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        AppHost.waitFor(user::isFinishing, 10_000);
        // Logging out clears the stored token to an empty string.
        assertEquals("", prefs.getToken());
        // The old token is put back so the logout call below sends it; the expected "not signed
        // in" answer shows the server no longer accepts it.
        prefs.setToken(token);
        AtomicReference<String> answer = new AtomicReference<>();
        NetManager.getNetManager().logout(new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                answer.set("taken");
            }

            @Override
            public void onRequestError(String msg) {
                answer.set(msg);
            }
        });
        assertEquals("not signed in", Await.value(answer));
    }

    @Test
    public void thePagesOpenTheirAddresses() throws Exception {
        start();
        assertEquals("http://app.vendor.example/Help/Help_en.html", page(R.id.rl_mine_help_item, HelpCenterActivity.class));
        assertEquals("http://legal.vendor.example:8023/privacy_en.html",
                page(R.id.rl_mine_privacyPolicy_item, NewPrivacyActivity.class));
        assertEquals("http://legal.vendor.example:8023/user_agreement_en.html",
                page(R.id.rl_mine_userAgreement_item, NewPrivacyActivity.class));
        tab.findViewById(R.id.rl_mine_about_item).performClick();
        Activity about = open(NewAboutActivity.class);
        // The version reads as "V", then at least one character, then a number in parentheses,
        // such as "V1.2(34)".
        assertTrue(text(about.getWindow().getDecorView(), R.id.text_version).matches("V.+\\(\\d+\\)"));
        // About's links open the tab's pages, and its update button says what the tab's row says.
        about.findViewById(R.id.tv_agreement).performClick();
        // Intent has no value equality, so both intents are compared through their URI form, which
        // includes the component and the extra.
        assertEquals(new Intent(about, NewPrivacyActivity.class).putExtra("User", "Agree").toUri(0),
                shadowOf(about).getNextStartedActivity().toUri(0));
        about.findViewById(R.id.tv_protection).performClick();
        assertEquals(new Intent(about, NewPrivacyActivity.class).putExtra("User", "Priva").toUri(0),
                shadowOf(about).getNextStartedActivity().toUri(0));
        about.findViewById(R.id.btn_update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.strId_up_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWatchOrTheDeviceTabOpensTheCameraAndTheWatchShutterTakesThePhoto() throws Exception {
        // The camera screen needs camera and storage access, so permissions are granted before the
        // watch asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Watch watch = startWithWatch();
        // The watch, in camera mode, asks for the camera screen.
        watch.cameraMode = 1;
        watch.cameraOpen();
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10_000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseCameraTakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The started camera screen is built from the app's own intent so it gets the same extras.
        ActivityController<BaseCameraTakePhotoActivity> camera =
                Robolectric.buildActivity(BaseCameraTakePhotoActivity.class, intent).setup();

        watch.cameraShutter();
        String saved = app.getString(R.string.camera_save_path);
        // The saved-photo toast starts with the save-path text; the file path follows it.
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 10_000);
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length())).length() > 0);

        camera.pause().stop().destroy();
        // Closing the camera screen takes the watch back out of camera mode, which the row click
        // below depends on.
        AppHost.waitFor(() -> watch.cameraMode == 0, 10_000);

        // The Device tab's row opens it too, and puts the watch in camera mode.
        main.findViewById(R.id.rl_item_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BaseCameraTakePhotoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.waitFor(() -> watch.cameraMode == 1, 10_000);
    }

    /** The screen the tab started, set up. */
    private <T extends Activity> T open(Class<T> screen) {
        // Takes the activity main started most recently, so it must follow the click that started
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the row's page and gives the address its web view was asked to load. */
    private String page(int row, Class<? extends Activity> screen) {
        tab.findViewById(row).performClick();
        // Returns the last address the page's web view was asked to load.
        return shadowOf((WebView) open(screen).findViewById(R.id.webview_help)).getLastLoadedUrl();
    }

    /** Signs in with a code sent to the phone, as the app's sign-in does; gives the token. */
    private String signIn() {
        NetManager net = NetManager.getNetManager();
        AtomicReference<Object> sent = new AtomicReference<>();
        // The phone code has to be requested first; the server then stores the code it sent under
        // the number.
        net.getPhoneCode("13800000000", new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                sent.set(data);
            }
        });
        // Blocks until the code request has been answered, so the code exists in the server's
        // store before it is read below.
        Await.value(sent);
        AtomicReference<TJDRespData<LoginUserData>> login = new AtomicReference<>();
        net.loginByPhoneCode("13800000000", server.store.codes.get("13800000000"),
                new TJDResponseListener<TJDRespData<LoginUserData>>() {
                    @Override
                    public void onSuccess(TJDRespData<LoginUserData> data) {
                        login.set(data);
                    }
                });
        // Gives the token from the login answer; signIn is called before start(), which then reads
        // the token from the preferences.
        return Await.value(login).getData().getToken();
    }

    /** Turns the picker dialog's wheels to the items and confirms. */
    private void pick(int title, String first, String second) {
        // Lets the picker dialog show before it is looked up as the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(title), ((TextView) picker.findViewById(R.id.tv_picker_title)).getText().toString());
        turn(picker.findViewById(R.id.np_picker_1), first);
        // Pickers with one wheel pass null for the second item.
        if (second != null) {
            turn(picker.findViewById(R.id.np_picker_2), second);
        }
        picker.findViewById(R.id.tv_picker_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void turn(NumberPicker wheel, String item) {
        // Sets the wheel to the item's position among its displayed values, so it works only on
        // wheels whose values count up from 0.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
    }

    /** The loading dialog shown (after the first dialogs) while the watch is asked. */
    private static Dialog loading(int after) {
        // Searches only dialogs shown after the given index, so an earlier loading dialog is not
        // picked up.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(after, ShadowDialog.getShownDialogs().size())) {
            if (dialog instanceof LoadingDialog) {
                return dialog;
            }
        }
        // Fails the test when none of the newer dialogs is a loading dialog.
        throw new AssertionError("no loading shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap at the height y of the view (the wheel moves to the row tapped). */
    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, read as a tap, not a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Lets the wheel settle on the tapped row before the test reads it.
        ShadowLooper.idleMainLooper();
    }
}
