/*
 * Pushes a wallpaper with WallpaperPushHelper to VendorLink watches and checks which way each one
 * took. push() sets the callback, the picture path and the pixel array, starts the push and waits
 * up to 20 s for the outcome string. One kind of JieLi watch gets a bitmap file built from the
 * picture; the others get the PIXELS bytes in the watch's frames. A picture that cannot be decoded
 * ends in "failure".
 */
package com.evdeno.lefun.newVersion.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.jieli.Pushes;
import com.evdeno.lefun.jieli.VendorLink;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import watch.ShadowWatchGatt;

/** WallpaperPushHelper's two ways: JieLi's bitmap file, or the watch's frames with the pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPushHelperTest {
    private static final byte[] PIXELS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    private VendorLink link;
    private final Pushes pushes = new Pushes();

    @After
    public void tearDown() {
        link.close();
    }

    private String push(String picture) {
        WallpaperPushHelper.getInstance().setPushCallback(pushes);
        // A copy is handed over, so PIXELS stays as declared for the comparison in the
        // own-platform test, whatever the helper does to the array.
        WallpaperPushHelper.getInstance().setPathString(picture, PIXELS.clone());
        WallpaperPushHelper.getInstance().startPush();
        return pushes.await(20000);
    }

    @Test
    public void aJieLiWatchGetsTheBitmapFileAsItsBackgroundWithOneSuccess() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        assertTrue(VendorLink.initJieLi());
        // A 3 by 2 picture written as PNG into the app's files dir gives the bitmap file a known
        // size.
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(Applct.getInstance().getExternalFilesDir(null), "red.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("success", push(picture.getPath()));
        byte[] bitmap = link.watch.jieli.flash.get("BGP_W001");
        assertArrayEquals(new byte[]{'J', 'B', 0, 3, 0, 2, 0, 0, (byte) 0xF8}, java.util.Arrays.copyOf(bitmap, 9));
        // Worked size: 3 × 2 pixels at two bytes each is 12 bytes, after a 7-byte start, so 19 in
        // all.
        assertEquals(7 + 3 * 2 * 2, bitmap.length);
        assertEquals("BGP_W001", link.watch.jieli.background);
        assertNull(link.watch.wallpaper);
    }

    @Test
    public void aJieLiWatchThatTakesWallpapersInTheWatchsFramesGetsThePixelsSwapped() {
        link = new VendorLink(Dev.PLATFORM_JL, 0xC1).connect();
        // No file of this name is written, yet the push succeeds, so this path sends only the
        // pixel array.
        assertEquals("success", push("unused.png"));
        // PIXELS begins 1, 2 and the watch got 2, 1, so the first two bytes arrive swapped.
        assertEquals(2, link.watch.wallpaper[0]);
        assertEquals(1, link.watch.wallpaper[1]);
        assertNull(link.watch.jieli.flash.get("BGP_W001"));
    }

    @Test
    public void aWatchOfItsOwnPlatformGetsThePixelsInTheWatchsFrames() {
        link = new VendorLink(0, 0x61).connect();
        assertEquals("success", push("unused.png"));
        assertArrayEquals(PIXELS, link.watch.wallpaper);
    }

    @Test
    public void aJieLiWatchGivenAFileThatIsNoPictureFails() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x41).connect();
        assertEquals("failure", push(VendorLink.file("broken.png", 100)));
    }
}
