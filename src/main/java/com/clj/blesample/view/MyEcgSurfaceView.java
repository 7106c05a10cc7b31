/*
 * Draws a live trace that sweeps left to right across a transparent, topmost surface. setData
 * queues samples in a static deque shared by every instance. The owner must call startThread,
 * since surfaceCreated does nothing; the thread then calls drawing at most every 15 ms until
 * stopThread or surfaceDestroyed clears isDrawing. Each pass draws queued samples as one-pixel
 * steps from column current and wraps to 0 past the view width.
 */
package com.clj.blesample.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.clj.blesample.util.CommandUtil;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class MyEcgSurfaceView extends SurfaceView implements SurfaceHolder.Callback,SurfaceHolder.Callback2, Runnable {
    private static final String TAG="MyEcgSurfaceView";
    /**
     * Static, so stopThread on any instance empties the one queue all instances read.
     */
    public static Deque<Double> draw_deque = new LinkedBlockingDeque<Double>(); // 存储数据的队列（使用双向队列）
    private Paint mPaint01;

    private SurfaceHolder surfaceHolder;
    private Canvas mCanvas;
    private boolean isDrawing;
    private boolean islock = false;
    /**
     * Column where the next segment starts; set back to 0 once it passes the width, which makes
     * the next pass clear the full surface.
     */
    private int current = 0;
    /**
     * Previous sample; the value 0 stands for none yet, giving a flat first segment.
     */
    float last_data = 0;
    float Max_data = 0;
    float last_data1 = 0;
    public boolean blStart = false;

    public MyEcgSurfaceView(Context context) {
        super(context);
    }

    public MyEcgSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEcgSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A second call while isDrawing is true starts nothing; until the surface exists, lockCanvas
     * returns null and passes draw nothing.
     */
    public void startThread() {
        if (!isDrawing) {
            isDrawing = true;
            Thread thread = new Thread(this);
            thread.start();
            // 开启线程，不断的获取数据并绘图
        }
    }

    /**
     * Clearing the shared queue discards samples not yet drawn; the thread exits at its next loop
     * check.
     */
    public void stopThread() {
        isDrawing = false;
        draw_deque.clear();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {//停止线程
        isDrawing = false;
    }

    private void init() {// 绘图初始化
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);

        this.setKeepScreenOn(true);

        setZOrderOnTop(true); // 使SurfaceView放置在最顶层（直接放置在窗口显示）
        getHolder().setFormat(PixelFormat.TRANSLUCENT); // 使窗口支持透明度

        mPaint01 = new Paint();// 画笔01
        mPaint01.setAntiAlias(true);// 设置是否抗锯齿
        mPaint01.setColor(Color.parseColor("#999999"));// 画笔颜色
        mPaint01.setStrokeWidth(4f);// 设置画笔的宽度
        mPaint01.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void run() {
        while (isDrawing) {
            long time_start = System.currentTimeMillis();// 获取开始时间
            drawing();// 绘制函数
            long time_end = System.currentTimeMillis();// 获取结束时间
            int time_use = (int) (time_end - time_start);// 通过开始时间和结束时间，获取毫秒时间差
            // Spins with yield so each pass takes at least 15 ms; samples arriving meanwhile
            // accumulate in the queue.
            while (time_use < 15) {// 如果小于15毫秒，则不断循环，占用CPU资源，保证时间间隔为最少15毫秒
                time_end = System.currentTimeMillis(); // 获取结束时间
                time_use = (int) (time_end - time_start);// 获取最新时间差
                Thread.yield();//让出CPU
            }
        }
    }

    private void drawing() {

        if (!draw_deque.isEmpty()) {
            try {
                if (current == 0) {
                    // Starting a sweep: the whole surface is locked, cleared and posted once, so
                    // the old trace disappears.
                    mCanvas = surfaceHolder.lockCanvas(new Rect(0, 0, getRight(), getHeight())); // 获取画布
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清除画布
                    mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//去除锯齿
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                }

                // Locks only the strip to be redrawn, from current to current + queued count + 20;
                // 40 queued at column 0 gives x 0 to 60.
                mCanvas = surfaceHolder.lockCanvas(new Rect(current, 0, current + draw_deque.size() + 20, getHeight())); // 获取画布
                if (mCanvas != null) {
                    mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//去除锯齿
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清除画布
                    // i rises as size() falls, so a pass draws ceil(n / 2) of n queued samples:
                    // with 7 queued, 4 are drawn and 3 stay.
                    for (int i = 0; i < draw_deque.size(); i++) {
                        Double ch = draw_deque.poll();
                        if (last_data == 0) {
                            last_data = Float.valueOf(ch.floatValue());
                        }
                        // Mid-height is the point for OFFSET_HEART_VALUE / 2; greater values are
                        // drawn higher, with the offset divided by CommandUtil.offsetBS.
                        float Y_old = getHeight() / 2 + ((CommandUtil.OFFSET_HEART_VALUE / 2.0f) - last_data) / CommandUtil.offsetBS;
                        float Y_new = getHeight() / 2 + ((CommandUtil.OFFSET_HEART_VALUE / 2.0f) - Float.valueOf(ch.floatValue())) / CommandUtil.offsetBS;
                        mCanvas.drawLine(current, Y_old, current + 1, Y_new, mPaint01);
                        last_data = Float.valueOf(ch.floatValue());
                        current++;
                        // On wrap, the remaining samples are drawn on the next pass, after the
                        // full clear.
                        if (current > getWidth()) {
                            current = 0;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCanvas != null) {
                    surfaceHolder.unlockCanvasAndPost(mCanvas); // 释放锁 并提交画布
                }
            }
        }
    }

    public void setData(double data) {//获取心跳页面传来的 数据
        draw_deque.add(data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }
}
