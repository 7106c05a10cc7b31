/*
 * Draws the progress ring at 200 by 200 pixels with native graphics and samples one pixel on the
 * arc covered by 25 of a target of 100 and one pixel on the uncovered part. Both gradient colours
 * are red, so any pixel on the progress arc must come out red, and the rest of the ring must show
 * the blue background circle.
 */
package com.lh.maschart.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Vw_CircleProgressDRTest {

    @Test
    public void aQuarterOfTheTargetSweepsTheFirstQuarterOfTheRing() {
        Vw_CircleProgressDR ring = new Vw_CircleProgressDR(RuntimeEnvironment.getApplication());
        ring.SetMainCircleborder(8);
        ring.SetMainCircleBGColor("#0000FF");
        ring.SetColorSweepGradient(new int[] { Color.RED, Color.RED });
        ring.SetTarget(100);
        ring.SetPro(25);
        ring.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));

        // radius 90 around (100, 100): the progress arc runs from 12 o'clock to 3 o'clock
        int onProgress = bitmap.getPixel(164, 36);
        // (100, 190) lies 90 below the centre at six o'clock, outside the first quarter, so it
        // shows the background circle. (164, 36) lies 64 right of and 64 above the centre, about
        // 90 out at half past one, in the middle of the progress arc.
        int onRest = bitmap.getPixel(100, 190);
        // Alpha is set to full before the comparison because the ring's edge can be partly
        // transparent. The last check still requires the arc pixel to be drawn at all.
        assertEquals(Color.RED, onProgress | 0xFF000000);
        assertEquals(Color.BLUE, onRest | 0xFF000000);
        assertNotEquals(0, Color.alpha(onProgress));
    }
}
