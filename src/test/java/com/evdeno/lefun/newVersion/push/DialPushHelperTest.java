/*
 * Pushes a dial file with DialPushHelper.startPush to a VendorLink watch of each platform and
 * compares the bytes the watch received with the file written. push() writes a file of the given
 * name and size, waits up to 30 s for the Pushes callback to report "success", then reads the file
 * back for the comparison. tearDown closes the link after each test.
 */
package com.evdeno.lefun.newVersion.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdeno.lefun.jieli.Pushes;
import com.evdeno.lefun.jieli.VendorLink;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import watch.ShadowWatchGatt;

/** DialPushHelper.startPush on each kind of watch: JieLi, Realtek (DFU) and the watch's own frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DialPushHelperTest {
    private VendorLink link;
    private final Pushes pushes = new Pushes();

    @After
    public void tearDown() {
        link.close();
    }

    private byte[] push(String name, int size) throws Exception {
        String path = VendorLink.file(name, size);
        DialPushHelper.getInstance().startPush(path, pushes);
        assertEquals("success", pushes.await(30000));
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void aJieLiWatchGetsTheDialInItsFlashAndShowsIt() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        assertTrue(VendorLink.initJieLi());
        // The JieLi watch stores the file under its name in upper case, then shows it as its dial.
        assertArrayEquals(push("watch007", 2000), link.watch.jieli.flash.get("WATCH007"));
        assertEquals("WATCH007", link.watch.jieli.dial);
    }

    @Test
    public void aRealtekWatchGetsTheDialOverItsDfuService() throws Exception {
        link = new VendorLink(Dev.PLATFORM_DFU, 0x41).connect();
        assertArrayEquals(push("dial.bin", 1000), link.watch.ota.dfuImage);
        // Besides the image, the DFU path is checked for the kind value the watch recorded and for
        // progress having reached 1 by the end.
        assertEquals(16, link.watch.ota.dfuKind);
        assertEquals(1f, pushes.progress, 0.001f);
    }

    @Test
    public void aWatchOfItsOwnPlatformGetsTheDialInTheWatchsFrames() throws Exception {
        link = new VendorLink(0, 0x61).connect();
        assertArrayEquals(push("dial.bin", 60), link.watch.dialFile);
    }
}
