/*
 * Runs OTAHelper.start for each watch platform over a connected VendorLink, then checks two
 * things: the outcome string the shared Pushes listener reports, and what reached the watch side
 * (firmware bytes, flash files, DFU and PHY images). update() is the single path into the helper
 * for the tests that use it. It clears the listener's collected results before each start, because
 * one Pushes serves every update of a test. Each test must assign link before anything else,
 * because tearDown disconnects the BLE device and then closes link with no null check.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.jieli.BluetoothHelper;
import com.evdeno.lefun.jieli.Pushes;
import com.evdeno.lefun.jieli.VendorLink;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import watch.ShadowWatchGatt;

/** OTAHelper.start on each kind of watch, to success, and to failure where it can't go. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class OTAHelperTest {
    /**
     * Assigned first in every test; tearDown closes it unconditionally.
     */
    private VendorLink link;
    /**
     * JUnit builds a new test instance per test, so each test gets its own listener and reuses it
     * across all its updates.
     */
    private final Pushes updates = new Pushes();

    @After
    public void tearDown() {
        BluetoothHelper.getInstance().disconnectBLEDevice();
        link.close();
    }

    /**
     * Starts the update with the application context and waits for the outcome, with 30000 as the
     * limit. The tests compare the result with "success" or "failure".
     */
    private String update(String path) {
        // Without this clear, a result left from an earlier update in the same test would still be
        // in the list.
        updates.results.clear();
        OTAHelper.getInstance().start(Applct.getInstance(), path, updates);
        return updates.await(30000);
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void aJieLiWatchTakesTheFirmwareOverTheUpdatesOwnLink() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        // The returned path is read back through bytes() so the watch side can be compared byte
        // for byte.
        String firmware = VendorLink.file("fw.ufw", 3000);
        assertEquals("success", update(firmware));
        assertArrayEquals(bytes(firmware), link.watch.jieli.firmware);
        // Progress must end at 1, within 0.001.
        assertEquals(1f, updates.progress, 0.001f);

        // A resource pack without firmware: its files go to the flash.
        BluetoothHelper.getInstance().disconnectBLEDevice();
        // A zip in the app's external files directory with one entry of three bytes and no
        // firmware in it.
        File pack = new File(Applct.getInstance().getExternalFilesDir(null), "res.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("font.bin"));
            zip.write(new byte[]{9, 8, 7});
        }
        assertEquals("success", update(pack.getPath()));
        // The flash keys the file under its upper-cased name, so font.bin is stored as FONT.BIN.
        assertArrayEquals(new byte[]{9, 8, 7}, link.watch.jieli.flash.get("FONT.BIN"));
    }

    @Test
    public void aJieLiUpdateFailsOnAFileOfAnotherKindOnAStaleLinkAndOnALostOne() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        // A .bin file on a JieLi watch is refused.
        assertEquals("failure", update(VendorLink.file("fw.bin", 100)));
        // The update's link is still up, but this update did not see the watch system start.
        assertEquals("failure", update(VendorLink.file("fw.ufw", 100)));
        BluetoothHelper.getInstance().disconnectBLEDevice();
        // Set after the disconnect, so the next update has to connect again and is refused there.
        link.watch.jieli.refuseAuth = true;
        assertEquals("failure", update(VendorLink.file("fw.ufw", 100)));
        // None of the three failed updates left firmware on the watch.
        assertNull(link.watch.jieli.firmware);
    }

    @Test
    public void aRealtekWatchTakesTheFirmwareOverItsDfuServiceAndAMissingFileFails() throws Exception {
        link = new VendorLink(Dev.PLATFORM_DFU, 0x41).connect();
        // A path with no file behind it fails before any transfer.
        assertEquals("failure", update("/no/such/firmware.bin"));
        String firmware = VendorLink.file("fw.bin", 1000);
        assertEquals("success", update(firmware));
        assertArrayEquals(bytes(firmware), link.watch.ota.dfuImage);
        assertEquals(0, link.watch.ota.dfuKind);
    }

    @Test
    public void aPhyWatchTakesTheHexFilesDataAndNoMacFails() throws Exception {
        link = new VendorLink(Dev.PLATFORM_PHY, 0x41).connect();
        File hex = new File(Applct.getInstance().getExternalFilesDir(null), "fw.hex");
        try (FileWriter w = new FileWriter(hex)) {
            w.write(":0400000001020304F2\n:0400040005060708DE\n:00000001FF\n");
        }
        assertEquals("success", update(hex.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, link.watch.ota.phyImage);
        assertEquals(1, link.watch.ota.phyKind);

        // Calls the PHY implementation directly, so the results are cleared here as update() would
        // do.
        updates.results.clear();
        // The fourth argument is an empty string; the result must be failure within 1000.
        new PhyOTAImpl().startOTA(Applct.getInstance(), hex.getPath(), "", updates);
        assertEquals("failure", updates.await(1000));
    }

    @Test
    public void aTelinkWatchTakesTheFirmwareInTheWatchsFrames() throws Exception {
        link = new VendorLink(Dev.PLATFORM_TELINK, 0x41).connect();
        String firmware = VendorLink.file("fw.bin", 60);
        assertEquals("success", update(firmware));
        assertArrayEquals(bytes(firmware), link.watch.firmware);
    }

    @Test
    public void aWatchOfItsOwnPlatformFails() throws Exception {
        // Platform value 0 matches no update path and fails.
        link = new VendorLink(0, 0x41).connect();
        assertEquals("failure", update(VendorLink.file("fw.bin", 100)));
    }
}
