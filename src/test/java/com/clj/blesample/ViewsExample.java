package com.clj.blesample;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.clj.blesample.view.DrawHeartSurfaceView;
import com.clj.blesample.view.EcgSurfaceView;
import com.clj.blesample.view.EcgView;
import com.clj.blesample.view.HisEcgSurfaceView;
import com.clj.blesample.view.MyEcgSurfaceView;
import com.lh.maschart.draw.Vw_CircleProgressC;
import com.lh.maschart.draw.Vw_CircleProgressD;
import com.lh.maschart.draw.Vw_CircleProgressDR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.AppHost;

/**
 * A caller of the views no screen uses: the rings of com.lh.maschart, each at two values, and the
 * ECG views given the filtered samples of EcgExample's packets, each drawn into a PNG under
 * target/views. Run under Robolectric as the README says; an example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ViewsExample.BitmapSurface.class)
public class ViewsExample {
    /** A surface view's surface as a bitmap that its thread's canvas paints (Robolectric's gives no canvas). */
    @Implements(SurfaceView.class)
    public static class BitmapSurface extends ShadowSurfaceView {
        final Bitmap bitmap = Bitmap.createBitmap(1024, 400, Bitmap.Config.ARGB_8888);
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                Canvas canvas = new Canvas(bitmap);
                canvas.clipRect(dirty);
                return canvas;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void draw() throws Exception {
        // C has no value of its own: its sweep grows 5 degrees a tick on the main looper, from 0.5 s on
        Vw_CircleProgressC c = place(new Vw_CircleProgressC(context), 400, 400);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        png(c, "Vw_CircleProgressC-600ms");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        png(c, "Vw_CircleProgressC-900ms");
        // D has none either: each frame it draws grows its sweep 3 degrees
        Vw_CircleProgressD d = place(new Vw_CircleProgressD(context), 400, 400);
        Canvas scratch = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame <= 80; frame++) {
            if (frame == 30 || frame == 80) {
                png(d, "Vw_CircleProgressD-frame" + frame);
            } else {
                d.drawFrame(scratch);
            }
        }
        Vw_CircleProgressDR dr = place(new Vw_CircleProgressDR(context), 400, 400);
        dr.SetTarget(100);
        for (int pro : new int[] {30, 75}) {
            dr.SetPro(pro);
            png(dr, "Vw_CircleProgressDR-" + pro + "of100");
        }

        // four seconds of the A-filtered samples, once the filters have settled; EcgView takes one, 5 px a sample
        List<Double> filtered = EcgExample.feed().a.subList(2 * EcgExample.RATE, 6 * EcgExample.RATE);
        EcgView ecg = new EcgView(context, null);
        ecg.setLineValues(filtered.subList(0, EcgExample.RATE).stream().mapToDouble(Double::doubleValue).toArray());
        png(place(ecg, 5 * EcgExample.RATE, 200), "EcgView");
        EcgSurfaceView ecgSurface = new EcgSurfaceView(context, null);
        HisEcgSurfaceView his = new HisEcgSurfaceView(context, null);
        MyEcgSurfaceView my = new MyEcgSurfaceView(context, null);
        DrawHeartSurfaceView heart = new DrawHeartSurfaceView(context, null);
        for (double sample : filtered) {
            ecgSurface.setData(sample);
            his.setData(sample);
            my.setData(sample);
            heart.addDoubleEcgData(sample);
        }
        surface(ecgSurface, "EcgSurfaceView");
        surface(his, "HisEcgSurfaceView");
        surface(my, "MyEcgSurfaceView");
        surface(heart, "DrawHeartSurfaceView");
    }

    /** The surface's life as Android calls it, its drawing thread running in between, then the view drawn. */
    private void surface(SurfaceView view, String name) throws Exception {
        place(view, 1024, 400);
        BitmapSurface surface = Shadow.extract(view);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder();
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(holder.getCallbacks());
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.TRANSLUCENT, 1024, 400);
        if (view instanceof MyEcgSurfaceView) {
            ((MyEcgSurfaceView) view).startThread(); // its surfaceCreated leaves that to the caller
        }
        Thread.sleep(1000);
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
        File file = new File("target/views/" + name + ".png");
        AppHost.writePng(surface.bitmap, file);
        System.out.println("wrote " + file + " (its thread's drawing; Robolectric's surface gives no canvas)");
    }

    private static <V extends View> V place(V view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static void png(View view, String name) throws Exception {
        File file = new File("target/views/" + name + ".png");
        AppHost.drawPng(view, file);
        System.out.println("wrote " + file);
    }
}
