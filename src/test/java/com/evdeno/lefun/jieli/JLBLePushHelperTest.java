/*
 * Each test builds a VendorLink over the ShadowWatchGatt-backed watch, or none at all, then drives
 * the JLBLePushHelper instance and inspects the watch's JieLi side: whether it authenticated, what
 * its flash holds and which dial it shows. Outcomes arrive through the shared Pushes callback,
 * whose await runs the main looper until a first result is reported.
 */
package com.evdeno.lefun.jieli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import watch.ShadowWatchGatt;

/** The JieLi dial push of JLBLePushHelper against the watch stand-in's JieLi side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class JLBLePushHelperTest {
    /**
     * Null in the tests that never connect, which is why tearDown checks it before closing.
     */
    private VendorLink link;
    private final Pushes pushes = new Pushes();

    @After
    public void tearDown() {
        if (link != null) {
            link.close();
        }
    }

    @Test
    public void aNewDialIsSentAndShownAndTheLastOneGoesAPresentOneIsOnlyShown() throws Exception {
        // connect returns only once the sync after connecting has ended, so init starts on a
        // settled link.
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        assertTrue(VendorLink.initJieLi());
        assertTrue(link.watch.jieli.authenticated);

        String path = VendorLink.file("watch005", 3000);
        JLBLePushHelper.getInstance().startPushDial(path, pushes);
        assertEquals("success", pushes.await(10000));
        // The file is named in lower case, but the watch is expected to store it under the
        // upper-case name.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), link.watch.jieli.flash.get("WATCH005"));
        assertEquals("WATCH005", link.watch.jieli.dial);
        // WATCH001 is already present on the watch; after the push both files are expected, in
        // this order.
        assertEquals(Arrays.asList("WATCH001", "WATCH005"), Arrays.asList(link.watch.jieli.flash.keySet().toArray()));

        // Clears the first push's outcome so that await waits for the second one instead of
        // returning at once.
        pushes.results.clear();
        JLBLePushHelper.getInstance().startPushDial(VendorLink.file("watch001", 10), pushes);
        assertEquals("success", pushes.await(10000));
        assertEquals("WATCH001", link.watch.jieli.dial);
        // Pushing a dial the watch already holds only switches to it: the flash keeps both
        // entries.
        assertEquals("nothing deleted", 2, link.watch.jieli.flash.size());
    }

    @Test
    public void withoutALinkInitFailsAtOnceAndReleasedHelpersLeaveNoReceiver() {
        // With no watch connected, init is expected to answer false rather than time out with
        // null.
        assertFalse(VendorLink.initJieLi());
        // Each state change releases the helper (SyncBleDataHelper), each time a new one.
        for (int i = 0; i < 3; i++) {
            JLBLePushHelper.getInstance().release();
        }
        // Matching on the name prefix also counts inner and anonymous classes declared inside
        // JLBLePushHelper.
        long left = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getName().startsWith(JLBLePushHelper.class.getName())).count();
        assertEquals(0, left);
    }

    @Test
    public void aWatchAnsweringTheChallengeWrongFailsInit() {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        link.watch.jieli.refuseAuth = true;
        // Boolean.FALSE, not null, shows that init reported the refusal instead of waiting out its
        // 10 s.
        assertEquals(Boolean.FALSE, VendorLink.initJieLi());
    }

    @Test
    public void aDialPushThatCannotListTheWatchsFilesFails() throws Exception {
        JLBLePushHelper.getInstance().startPushDial(VendorLink.file("watch005", 10), pushes);
        // No link was connected here. Because await idles 500 ms more, a second outcome would show
        // up as "failure,…" and fail the comparison.
        assertEquals("failure", pushes.await(1000));
    }
}
