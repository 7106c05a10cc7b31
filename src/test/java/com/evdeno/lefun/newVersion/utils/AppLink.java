package com.evdeno.lefun.newVersion.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.WatchSession;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import host.AppHost;
import watch.Watch;

/**
 * For the Device tab's tests: the watch stand-in in range, with the app's own result listener
 * (SyncBleDataHelper's) in its slot as after the app's start, since an earlier test may have put
 * another there. connect() binds and connects the watch as the app does and waits for the app's
 * sync to end (END_SYNC_DATA). The screens a test opens with open() are destroyed by close(), as
 * the system would, so that none of them still hears the app's events in a later test.
 */
public class AppLink {
    public static final String MAC = WatchSession.MAC;
    public final Watch watch;
    public volatile int syncEnds = 0;
    private final ObjObserver.ObjCallback ends = (type, data) -> syncEnds += type == ObjType.END_SYNC_DATA ? 1 : 0;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    public AppLink() {
        AppHost.forgetScreens();
        forgetFileProviderPaths();
        watch = Watch.install(MAC, "Lefun");
        L4M.SetResultListener2(SyncBleDataHelper.getInstance().mBTResultListenr);
        // The helper outlives each test's app: it stores what the watch reports in this app's settings.
        ReflectionHelpers.setField(SyncBleDataHelper.getInstance(), "sharedPreferenceUtil", new SharedPreferenceUtil(Applct.getInstance()));
        ObjObserver.getInstance().registerCallback(ends);
    }

    public AppLink connect() throws InterruptedException {
        Dev.Try_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean isStarted, BluetoothDevice device) {
            }

            @Override
            public void OnNewDev(String event, String addr) {
            }
        });
        awaitSyncs(1);
        return this;
    }

    public void awaitSyncs(int count) throws InterruptedException {
        AppHost.waitFor(() -> syncEnds >= count, 60000);
    }

    /** The dialog shown last that holds the view (screens left by other tests may show theirs too). */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shown with " + viewId);
    }

    /**
     * No receiver of the app's own broadcasts takes another app's: Android 14 refuses one that
     * says nothing of it, and system broadcasts (android.*) alone may come from outside.
     */
    public static void assertReceiversNotExported() {
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (Iterator<String> actions = receiver.intentFilter.actionsIterator(); actions.hasNext(); ) {
                String action = actions.next();
                assertTrue(action, action.startsWith("android.") || (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
    }

    /** A screen started and shown. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The app's FileProvider keeps the paths it resolved in a static cache, while each test has
     * files dirs of its own: it must resolve them again.
     */
    private static void forgetFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the screens opened and ends the link. */
    public void close() throws InterruptedException {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        forgetFileProviderPaths();
        ObjObserver.getInstance().unRegisterCallback(ends);
        disconnect();
    }

    /** Ends the link (the watch stays bound). */
    public void disconnect() throws InterruptedException {
        AppHost.closeLink();
    }
}
