package com.clj.blesample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.clj.blesample.view.DrawHeartSurfaceView;
import com.clj.blesample.view.EcgSurfaceView;
import com.clj.blesample.view.EcgView;
import com.jalvavan.proxy.util.EcgFilterProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The ECG library as a caller joins it: HelloProxy over the native parser, EcgFilterProcessor, the
 * views. One class, so that the native library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgTest {

    /** Amplitude of the given frequency in the signal, by correlation with its sine and cosine. */
    private static double amplitude(List<Double> signal, double hz) {
        double s = 0, c = 0;
        for (int i = 0; i < signal.size(); i++) {
            s += signal.get(i) * Math.sin(2 * Math.PI * hz * i / EcgExample.RATE);
            c += signal.get(i) * Math.cos(2 * Math.PI * hz * i / EcgExample.RATE);
        }
        return 2 * Math.hypot(s, c) / signal.size();
    }

    @Test
    public void packetsComeOutAsTheSameSamplesFilteredAsDesigned() throws Exception {
        EcgExample.Collector collector = EcgExample.feed();

        assertEquals(10 * EcgExample.RATE, collector.raw.size());
        assertEquals(10 * EcgExample.RATE, collector.a.size());
        // the 40 Hz hum of 100 is cut by the A filter's 12 Hz second-order low-pass to under a tenth
        List<Double> settled = collector.a.subList(EcgExample.RATE, collector.a.size());
        assertTrue(amplitude(settled, 40) < 10);
        // the beats pass: each R spike still stands well above the baseline
        double top = 0;
        for (double v : settled) {
            top = Math.max(top, v);
        }
        assertTrue(top > 2048 + 200);
        assertTrue(collector.b.size() > 0);
        assertEquals(75, ECGApp.helloProxy.createHRVReport().heartRate);
    }

    /** Waits until the B worker has handed back all it will: nothing more comes for 300 ms. */
    private static void awaitB(EcgExample.Collector collector) throws InterruptedException {
        for (int size = -1; size != collector.b.size(); Thread.sleep(300)) {
            size = collector.b.size();
        }
    }

    /** One session: a start, the packets, and a stop once the B worker is done; it has left on return. */
    private static EcgExample.Collector session(List<byte[]> packets) throws InterruptedException {
        EcgExample.Collector collector = new EcgExample.Collector();
        ECGApp.helloProxy.setEcgCallBack(collector);
        ECGApp.helloProxy.startHello();
        for (byte[] packet : packets) {
            ECGApp.helloProxy.parseEcgRawData(packet);
        }
        awaitB(collector);
        ECGApp.helloProxy.stopHello();
        awaitB(collector);
        return collector;
    }

    @Test
    public void aRestartedSessionsBOutputRunsToTheLastBeatOfItsFirstWindow() throws Exception {
        ECGApp.initHelloProxy();
        List<byte[]> packets = EcgExample.packets(3, 100);
        session(packets.subList(0, 16));
        // after a stop the stream goes on from the R peak at 2 s: the new session's first window
        // opens with a beat
        EcgExample.Collector collector = session(packets.subList(16, 24));
        // its B output is held back at the last beat found in that window
        int lastBeat = 0;
        for (int i = 0; i < collector.raw.size(); i++) {
            lastBeat = collector.raw.get(i).qrsResult > 0 ? i : lastBeat;
        }
        assertEquals(EcgExample.RATE, collector.raw.size());
        assertEquals(lastBeat, collector.b.size());

        // of a session's two windows, the B worker keeps the samples of the last one alone
        session(packets.subList(0, 16));
        assertEquals(256, ((List<?>) ReflectionHelpers.getField(EcgFilterProcessor.getInstance(), "ecgInfoList")).size());
    }

    @Test
    public void aViewsDrawingThreadDrainsWhatSetDataQueues() throws Exception {
        EcgSurfaceView view = new EcgSurfaceView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 400, 200);
        // Robolectric's surface gives no canvas: the view draws onto a bitmap, clipped to the
        // dirty rectangle as a surface's canvas is
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Field holder = EcgSurfaceView.class.getDeclaredField("surfaceHolder");
        holder.setAccessible(true);
        holder.set(view, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
                (proxy, method, args) -> {
                    if (!method.getName().equals("lockCanvas")) {
                        return null;
                    }
                    Canvas canvas = new Canvas(bitmap);
                    canvas.clipRect((Rect) args[0]);
                    return canvas;
                }));
        for (int i = 0; i < 100; i++) {
            view.setData(2048 + i);
        }
        assertEquals(100, ECGApp.draw_deque.size());
        view.startThread();
        long until = System.currentTimeMillis() + 5000;
        while (!ECGApp.draw_deque.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        boolean drained = ECGApp.draw_deque.isEmpty();
        view.stopThread();
        assertTrue(drained);
        // the samples just above the baseline are drawn a little above mid-height
        int drawn = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 80; y < 101; y++) {
                drawn += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue(drawn > 50);
    }

    @Test
    public void aHeartViewsFramesBeforeItsPaintsAreMadeWaitForThem() throws Exception {
        DrawHeartSurfaceView view = new DrawHeartSurfaceView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
        Field holder = DrawHeartSurfaceView.class.getDeclaredField("surfaceHolder");
        holder.setAccessible(true);
        holder.set(view, surface);
        // the drawing thread starts with the surface; its paints come with the surface's size
        view.surfaceCreated(surface);
        Thread.sleep(200);
        view.surfaceChanged(surface, PixelFormat.TRANSLUCENT, 400, 200);
        Thread.sleep(300);
        view.surfaceDestroyed(surface);
        // a frame under way when the surface went is finished before the bitmap is read
        ((Thread) ReflectionHelpers.getField(view, "drawThread")).join(5000);
        // the big grid's first line, 100 px in
        assertTrue(bitmap.getPixel(100, 50) != Color.WHITE);
    }

    @Test
    public void aFlatSignalIsDrawnAlongTheBaseLine() {
        EcgView view = new EcgView(RuntimeEnvironment.getApplication(), null);
        view.setLineValues(new double[100]);
        view.layout(0, 0, 500, 200);
        Bitmap bitmap = Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the lowest value lies 6 px above the bottom
        assertEquals(Color.parseColor("#999999"), bitmap.getPixel(250, 194));
    }
}
