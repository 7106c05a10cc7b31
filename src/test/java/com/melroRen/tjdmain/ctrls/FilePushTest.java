package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertArrayEquals;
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
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * Files pushed to the watch as the contacts, dial and wallpaper screens push them (their helpers
 * DialPushHelper and WallpaperPushHelper wait for the JieLi area's PushCallback, so the managers
 * are driven here as those helpers drive them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class FilePushTest {
    private WatchSession session;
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
    public void contactsDialAndWallpaperReachTheWatchWithProgress() throws Exception {
        byte[] frame = new byte[64];
        byte[] contacts = "{*$#[@\0Ann%&5550100#$*}".getBytes("UTF-8");
        System.arraycopy(contacts, 0, frame, 0, contacts.length);
        ContactPersionPushManager.pushType = 0;
        new ContactPersionPushManager(RuntimeEnvironment.getApplication()).startContactPush(frame, contacts.length, recorder);
        awaitEnd();
        assertEquals(List.of("StartCan", "1/2", "2/2", "Succ"), events);
        assertArrayEquals(contacts, session.watch.contacts);

        File dial = File.createTempFile("dial", ".bin");
        byte[] dialBytes = new byte[1000];
        for (int i = 0; i < dialBytes.length; i++) {
            dialBytes[i] = (byte) (i * 7);
        }
        Files.write(dial.toPath(), dialBytes);
        events.clear();
        new DialPushManager(RuntimeEnvironment.getApplication()).startDialPush(dial.getPath(), recorder);
        awaitEnd();
        assertEquals("StartCan", events.get(0));
        assertEquals("77/77", events.get(events.size() - 2));
        assertEquals("Succ", events.get(events.size() - 1));
        assertArrayEquals(dialBytes, session.watch.dialFile);

        byte[] pixels = {0x00, (byte) 0xF8, 0x1F, 0x00};
        events.clear();
        WallpaperPushManager.pushType = 0;
        new WallpaperPushManager(RuntimeEnvironment.getApplication()).startWallpaperPush(pixels, recorder);
        awaitEnd();
        assertEquals(List.of("StartCan", "1/1", "Succ"), events);
        assertArrayEquals(pixels, session.watch.wallpaper);
    }

    @Test
    public void aRefusedOrUnreadablePushIsReported() throws Exception {
        session.watch.refuseFiles = true;
        new WallpaperPushManager(RuntimeEnvironment.getApplication()).startWallpaperPush(new byte[10], recorder);
        awaitEnd();
        assertEquals(List.of("StartNo"), events);
        assertNull(session.watch.wallpaper);

        events.clear();
        session.watch.refuseFiles = false;
        new DialPushManager(RuntimeEnvironment.getApplication()).startDialPush("/no/such/dial.bin", recorder);
        awaitEnd();
        assertEquals(List.of("FileErr"), events);

        events.clear();
        session.close();
        new DialPushManager(RuntimeEnvironment.getApplication()).startDialPush(File.createTempFile("dial", ".bin").getPath(), recorder);
        awaitEnd();
        assertEquals(List.of("WrongConnection"), events);
    }

    @Test
    public void aTelinkUpdateSendsTheFirmware() throws Exception {
        File firmware = File.createTempFile("firmware", ".bin");
        byte[] bytes = new byte[40];
        bytes[39] = 1;
        Files.write(firmware.toPath(), bytes);
        UpdateManager update = new UpdateManager(RuntimeEnvironment.getApplication());
        update.updateOTA(firmware.getPath(), WatchSession.MAC);
        update.setOnOTAUpdateListener(new UpdateManager.OnOTAUpdateListener() {
            public void startOTA(int total) {
                events.add("start " + total);
            }

            public void progressChanged(int total, int progress) {
                events.add(progress + "/" + total);
            }

            public void finishOTA(boolean success) {
                events.add("Succ " + success);
            }
        });
        awaitEnd();
        assertEquals(List.of("start 4", "1/4", "2/4", "3/4", "4/4", "Succ true"), events);
        assertArrayEquals(bytes, session.watch.firmware);
    }

    /** Waits for the last event of a push: success, failure or refusal. */
    private void awaitEnd() throws InterruptedException {
        AppHost.waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).matches("Succ.*|StartNo|.*Fail.*|.*Err|WrongConnection"), 20000);
    }

    /** Writes down what a push tells: its states, "sent/total" and the reasons of errors. */
    private class Recorder implements ContactPersionPushManager.OnContactPushListener, DialPushManager.OnDialPushListener,
            WallpaperPushManager.OnWallpaperPushListener {
        public void OnStart(String s) {
            events.add(s);
        }

        public void OnProgress(int total, int sent) {
            events.add(sent + "/" + total);
        }

        public void OnErr(String event, String info) {
            events.add(info);
        }

        public void OnFail(String s) {
            events.add(s);
        }

        public void OnSucc(String s) {
            events.add(s);
        }
    }
}
