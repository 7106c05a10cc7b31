package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.service.IMainService;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.services.SportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import watch.ShadowWatchGatt;
import watch.Watch;

/**
 * The app's host here, in place of a phone: Robolectric has created the application from the
 * manifest (Applct); this starts the server stand-in and points the app at it, puts a watch
 * stand-in in range and bound (as after an earlier pairing), lets the app's bound services run
 * (Robolectric creates no services), grants location with a GPS fix, and launches the manifest's
 * launcher activity. Once the app has connected and synced, it prints the texts the screen
 * shows and draws the screen into a PNG (target/app-start.png, or -Dapp.png=FILE).
 *
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * The static parts serve the tests that start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    public static final String MAC = "C0:11:22:33:44:55";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer server = serve();
        Watch watch = bindWatch(MAC, "Lefun");
        runServices(app);
        grantLocation(app, 59.91, 10.75);
        Activity main = launch(app).get();
        waitFor(() -> L4M.Get_Connect_flag() == 2, 20_000);
        // The sync after connecting ends with the weather sent to the watch; then the screen settles.
        waitFor(() -> !watch.clock.isEmpty() && watch.weather != null, 60_000);
        idle(3000);
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File(System.getProperty("app.png", "target/app-start.png"));
        drawPng(main.getWindow().getDecorView(), png);
        System.out.println("screen drawn to " + png.getAbsolutePath());
        server.stop();
    }

    /** The server stand-in on a free loopback port, and the app pointed at it. */
    public static CloudServer serve() throws IOException {
        forgetScreens();
        CloudServer server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        return server;
    }

    /**
     * The screens that earlier tests left open (Robolectric destroys none) stop hearing the app's
     * events, as in a new process: a dead screen's dialog would throw in the middle of them.
     */
    public static void forgetScreens() {
        try {
            Field callbacks = ObjObserver.class.getDeclaredField("objCallbacks");
            callbacks.setAccessible(true);
            ((Set<?>) callbacks.get(ObjObserver.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A watch in range, bound to the app as after an earlier pairing; the app reconnects it at start. */
    public static Watch bindWatch(String mac, String name) throws ReflectiveOperationException {
        Watch watch = Watch.install(mac, name);
        // The app's own link listener back in its slot, as after its start: an earlier test's
        // link helper may have put another there.
        Field slot = SyncBleDataHelper.class.getDeclaredField("mBTResultListenr");
        slot.setAccessible(true);
        L4M.SetResultListener2((L4M.OnFixPathCallback) slot.get(SyncBleDataHelper.getInstance()));
        BTManager.SaveConnectedAddr(mac);
        BTManager.SaveConnectedName(name);
        return watch;
    }

    /** Ends the watch's link, if any, as the user does (the watch stays bound), and waits for it. */
    public static void closeLink() throws InterruptedException {
        if (L4M.Get_Connect_flag() != 0) {
            Dev.RemoteDev_CloseManual();
            waitFor(() -> L4M.Get_Connect_flag() == 0, 5000);
        }
    }

    /**
     * The services the app binds (IMainService through IMain_Ctr, SportService from the Sport tab),
     * created as Android would, each handed to whoever binds it.
     */
    public static void runServices(Application app) {
        for (Class<? extends Service> bound : Arrays.asList(IMainService.class, SportService.class)) {
            Intent intent = new Intent(app, bound);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, bound), Robolectric.setupService(bound).onBind(intent));
        }
    }

    /** Location granted by the user, GPS on with a fix at the place. */
    public static void grantLocation(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The manifest's launcher activity, started, resumed and shown. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch(Application app) throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Runs the main looper (its clock follows) until the condition holds. The watch link's tick
     * runs on its own thread in real time, so this waits in real time too.
     */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Lets ms of time pass on the main looper, in real time as well. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /** The texts on the screen, top to bottom: each text view that is shown and within the window. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The view as drawn (needs the native graphics mode), written as a PNG. */
    public static void drawPng(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        writePng(bitmap, file);
    }

    /** The bitmap as a PNG file, its folder made. */
    public static void writePng(Bitmap bitmap, File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
