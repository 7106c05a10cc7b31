package com.evdeno.lefun.jieli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.ShadowWatchGatt;

/** The JieLi dial push of JLBLePushHelper against the watch stand-in's JieLi side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class JLBLePushHelperTest {
    private VendorLink link;
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final PushCallback callback = new PushCallback() {
        public void onStart() {
        }

        public void onProgress(float progress) {
        }

        public void onSuccess() {
            results.add("success");
        }

        public void onFailure() {
            results.add("failure");
        }

        public void onJLRestoreWatchSystem() {
            results.add("restore");
        }
    };

    @Before
    public void setUp() {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
    }

    @After
    public void tearDown() {
        link.close();
    }

    @Test
    public void aNewDialIsSentAndShownAndTheLastOneGoesAPresentOneIsOnlyShown() throws Exception {
        assertTrue(VendorLink.initJieLi());
        assertTrue(link.watch.jieli.authenticated);

        String path = VendorLink.file("watch005", 3000);
        JLBLePushHelper.getInstance().startPushDial(path, callback);
        VendorLink.waitFor(() -> !results.isEmpty(), 10000);
        assertEquals(Arrays.asList("success"), results);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), link.watch.jieli.flash.get("WATCH005"));
        assertEquals("WATCH005", link.watch.jieli.dial);
        assertEquals(Arrays.asList("WATCH001", "WATCH005"), Arrays.asList(link.watch.jieli.flash.keySet().toArray()));

        results.clear();
        JLBLePushHelper.getInstance().startPushDial(VendorLink.file("watch001", 10), callback);
        VendorLink.waitFor(() -> !results.isEmpty(), 10000);
        assertEquals(Arrays.asList("success"), results);
        assertEquals("WATCH001", link.watch.jieli.dial);
        assertEquals("nothing deleted", 2, link.watch.jieli.flash.size());
    }
}
