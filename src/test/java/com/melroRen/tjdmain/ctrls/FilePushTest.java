package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melroRen.tjdmain.WatchSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * A push of the watch's frames that the watch refuses, or that can't start: the ends the push
 * helpers' tests don't reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class FilePushTest {
    private WatchSession session;
    /**
     * CopyOnWriteArrayList lets the listener add entries on whatever thread the push reports from
     * while awaitEnd reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        session = new WatchSession();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void aRefusedOrUnreadablePushIsReported() throws Exception {
        // Set before the push starts, so the start itself is refused: the only entry is "StartNo"
        // and no wallpaper reaches the watch.
        session.watch.refuseFiles = true;
        new WallpaperPushManager(RuntimeEnvironment.getApplication()).startWallpaperPush(new byte[10], recorder);
        awaitEnd();
        assertEquals(List.of("StartNo"), events);
        assertNull(session.watch.wallpaper);

        // Clearing between cases matters because awaitEnd looks only at the last entry and each
        // assertion compares the whole list.
        events.clear();
        session.watch.refuseFiles = false;
        new DialPushManager(RuntimeEnvironment.getApplication()).startDialPush("/no/such/dial.bin", recorder);
        awaitEnd();
        assertEquals(List.of("FileErr"), events);

        events.clear();
        // With the session closed, the dial push has no connection to use; the temp file exists,
        // so the answer can't be "FileErr".
        session.close();
        new DialPushManager(RuntimeEnvironment.getApplication()).startDialPush(File.createTempFile("dial", ".bin").getPath(), recorder);
        awaitEnd();
        assertEquals(List.of("WrongConnection"), events);
    }

    /** Waits for the last event of a push: success, failure or refusal. */
    private void awaitEnd() throws InterruptedException {
        // An entry such as "43/100" from OnProgress matches no alternative, so waiting goes on;
        // "FileErr" matches ".*Err" and "StartNo" matches exactly.
        AppHost.waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).matches("Succ.*|StartNo|.*Fail.*|.*Err|WrongConnection"), 20000);
    }

    /** Writes down what a push tells: its states, "sent/total" and the reasons of errors. */
    private class Recorder implements DialPushManager.OnDialPushListener, WallpaperPushManager.OnWallpaperPushListener {
        public void OnStart(String state) {
            events.add(state);
        }

        public void OnProgress(int total, int sent) {
            events.add(sent + "/" + total);
        }

        /**
         * Only info is kept, so the list holds the reason string such as "FileErr" and not the
         * event name.
         */
        public void OnErr(String event, String info) {
            events.add(info);
        }

        public void OnFail(String reason) {
            events.add(reason);
        }

        public void OnSucc(String state) {
            events.add(state);
        }
    }
}
