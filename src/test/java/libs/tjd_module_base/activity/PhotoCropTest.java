/*
 * Runs a minimal TjdBaseActivity whose onImageSelect keeps the selected list, starts a gallery
 * pick or a camera capture through the base activity's crop helpers, and answers the started
 * intent with a 300 by 100 striped PNG. It then decodes the cut image from the first selected
 * item. Native graphics mode makes bitmaps hold real pixels, so colour checks read what was
 * encoded. A centred square of the 300 by 100 image spans x 100 to 199, the green third, so a
 * middle cut is all green.
 */
package libs.tjd_module_base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A photo taken or picked for the dial background or the avatar comes back cropped to the asked
 * size, from the middle of the image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    public static class Screen extends TjdBaseActivity {
        /**
         * Set only through onImageSelect, so it stays null until a crop finishes.
         */
        List<LocalMedia> selected;

        @Override
        protected int loadLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void onImageSelect(List<LocalMedia> list) {
            selected = list;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a freshly set-up screen.
     */
    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    /** 300 x 100: red, green and blue thirds. */
    private static void writeStripes(OutputStream out) throws Exception {
        Bitmap image = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                // x / 100 picks the third: x 0 to 99 is red, 100 to 199 green, 200 to 299 blue.
                image.setPixel(x, y, colors[x / 100]);
            }
        }
        // PNG is lossless, so the exact colours survive the write and read back.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The cut is 50 x 50, all from the green middle third. */
    private void assertCutFromTheMiddle() {
        Bitmap cut = BitmapFactory.decodeFile(screen.selected.get(0).getCutPath());
        assertEquals(50, cut.getWidth());
        assertEquals(50, cut.getHeight());
        // Two opposite corners both green show the cut lies inside the middle third; a cut
        // reaching x below 100 or at 200 and above would show red or blue at a corner.
        assertEquals(Color.GREEN, cut.getPixel(0, 0));
        assertEquals(Color.GREEN, cut.getPixel(49, 49));
    }

    @Test
    public void galleryPickIsCropped() throws Exception {
        screen.cropGallery(50, 50);
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(screen.getCacheDir(), "picked.png");
        writeStripes(new FileOutputStream(picked));
        // The gallery answer carries the picked file as the result's data Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCutFromTheMiddle();
    }

    @Test
    public void cameraPhotoIsCropped() throws Exception {
        screen.camera(50, 50);
        ShadowActivity shadow = shadowOf(screen);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is where the camera is asked to write, and the only place the photo can be
        // read from afterwards.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://tjd.lefun.customize.zgfit.fileprovider/"));
        // The camera writes its photo through the app's FileProvider.
        writeStripes(screen.getContentResolver().openOutputStream(output));
        // No result data: the screen must read the photo from the output Uri it gave the camera.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertCutFromTheMiddle();
    }
}
