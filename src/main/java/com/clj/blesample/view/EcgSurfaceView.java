/*
 * Plots samples from the shared ECGApp.draw_deque as a sweeping grey trace on a transparent,
 * on-top SurfaceView. setData queues a sample. The run loop, started when the surface is created,
 * calls drawing about every 15 ms. Each call drains queued samples, re-centres them on a baseline
 * from 128-sample averages and draws one pixel column per sample at the sweep position current.
 * Only the two-argument constructor calls init, which registers the callback and creates the
 * paint.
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

import com.clj.blesample.ECGApp;

public class EcgSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, SurfaceHolder.Callback2,
		Runnable {

	private SurfaceHolder surfaceHolder;
	private Canvas mCanvas;
	private volatile boolean isDrawing;
	private volatile Thread drawThread;
	private Paint mPaint01;

	private boolean islock = false;
	private int current = 0;
	/**
	 * The previous plotted value; while it is 0, the next sample only seeds it and nothing is
	 * drawn.
	 */
	float last_data = 0;
	float Max_data = 0;
	float last_data1 = 0;

	public boolean blStart = false;
	private int TOP_HEART_VALUE = 4096;
	private int offsetBS = 8;

	public void setData(double data) {
		ECGApp.draw_deque.add(data);
	}


	public EcgSurfaceView(Context context) {
		super(context);
	}

	public EcgSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public EcgSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startThread();
	}

	public void startThread() {
		if (!isDrawing) {
			isDrawing = true;
			drawThread = new Thread(this);
			drawThread.start();
		}
	}

	public void stopThread() {
		isDrawing = false;
		ECGApp.draw_deque.clear();
		ResetValue();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isDrawing = false;
	}

	private void init() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);// 设置生命周期回调接口的实现者

		this.setKeepScreenOn(true); // SurfaceView不自动管理的Surface上自行设置屏幕保持点亮。
		this.setZOrderOnTop(true);

		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mPaint01 = new Paint();
		mPaint01.setAntiAlias(true);    // 设置抗锯齿模式
		mPaint01.setColor(Color.parseColor("#999999"));    // 设置画笔颜色
		mPaint01.setStrokeWidth(4);    // 设置画笔宽度

		mPaint01.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {

	}

	double sum1 = 0;//数据缓存
	double cha1 = 0;
	double avg1 = 0;
	int avg_index1 = 0;

	public void ResetValue() {
		sum1 = 0;
		cha1 = 0;
		avg1 = 0;
		avg_index1 = 0;
	}

	@Override
	public void run() {
		long start;
		while (isDrawing && drawThread == Thread.currentThread()) {
			start = System.currentTimeMillis();
			drawing();
			long end = System.currentTimeMillis();
			int time = (int) (end - start);
			// Yields in a busy loop until at least 15 ms have passed since the frame started,
			// which caps the loop near 66 frames per second.
			while (time < 15) {
				time = (int) (System.currentTimeMillis() - start);
				Thread.yield();
			}
		}
	}

	private synchronized void drawing() {
		try {
			if (current == 0) {
				mCanvas = surfaceHolder.lockCanvas(new Rect(0, 0, getRight(), getHeight()));
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				surfaceHolder.unlockCanvasAndPost(mCanvas);
			}
			// The dirty strip starts at the sweep position and is as wide as the queued samples
			// plus 20 px, e.g. current 300 with 40 queued locks x 300 to 360.
			mCanvas = surfaceHolder.lockCanvas(new Rect(current, 0, current + ECGApp.draw_deque.size() + 20, getHeight()));
			if (mCanvas == null) return;
			mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); //抗锯齿
			if (!ECGApp.draw_deque.isEmpty()) {
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				for (int size = 0; size < ECGApp.draw_deque.size(); size++) {
					Double cur_double = ECGApp.draw_deque.poll();
					if (cur_double == null) {
						continue;
					}

					if (last_data == 0) {
						last_data = cur_double.floatValue();
						continue;
					}

					double tempData = cur_double.doubleValue();

					// 每128个点求一次均值，用于把基线拉回2048
					sum1 += tempData;
					avg_index1++;
					// Every 128 samples, the integer division (int) sum1 / 128 gives avg1, and
					// cha1 is its offset from 2048; e.g. an average of 2200 gives cha1 152, which
					// is subtracted from later samples.
					if (avg_index1 == 128) {
						avg1 = (int) sum1 / 128;
						cha1 = avg1 - 2048;
						avg_index1 = 0;
						sum1 = 0;
					}

					// No correction is applied until a positive average exists, so the first 128
					// samples are drawn uncorrected.
					if (avg1 > 0) {
						tempData = tempData - cha1;
					}

					// y is height/2 + (2048 - value)/8, so 2048 sits at mid-height and larger
					// values rise; e.g. 2448 on a 600 px view gives 300 - 50 = 250.
					float realTime_py = (float) (getHeight() / 2 + ((TOP_HEART_VALUE / 2 - last_data) / offsetBS));
					float realTime_py1 = (float) (getHeight() / 2 + ((TOP_HEART_VALUE / 2 - tempData) / offsetBS));
					mCanvas.drawLine(current, realTime_py, current + 1, realTime_py1, mPaint01);
					last_data = (float) tempData;
					current++;
					// Passing the right edge restarts at x 0 and ends this frame; the next frame
					// first clears the whole surface, because current is 0.
					if (current > getWidth()) {
						current = 0;
						break;
					}
				}
				Max_data = last_data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCanvas != null) {
				surfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

}
