/*
 * Draws an ECG-style grid and a black trace on a SurfaceView from a 2048-slot circular buffer.
 * addDoubleEcgData stores each sample at lastReadPosition and wraps to 0. A thread started in
 * surfaceCreated redraws the grid and then the trace about every 100 ms. It skips frames until
 * surfaceChanged has created the paints, and surfaceDestroyed clears the static isRunning flag,
 * which ends the loop.
 */
package com.clj.blesample.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawHeartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "aaaaaaaa";

	//定义顶部心率最大、最小值
	private float OFFSET_HEART_VALUE = 4096;
	private int MIN_HEART_VALUE = 0;
	//读取蓝牙数据字节数长度
	private int READ_BYTE_NUM = 25;
	//定义数据存储数组
	private double[] mHeartDataArr2 = new double[2048];

	private Context mContext;
	private SurfaceHolder surfaceHolder;
	private Canvas mCanvas;
	public Paint mPaint;
	private Paint mPaint01;

	private int DEFAULT_BIGRECT = 100;    // 大方格
	private int DEFAULT_SMALLRECT = 20;    // 小方格
	private int mGridColor = Color.parseColor("#f7aaad");    // 大方格颜色
	private int mSGridColor = Color.parseColor("#ffd3ce");    // 小方格颜色

	private static final int MAX_POINT = 2048;    // 最多画的点的个数
	private static final int MAX_TEMP_POINT = 205;
	private Rect rect;
	/**
	 * Static, so every instance's draw loop reads the same flag, and stopping one view stops the
	 * others too.
	 */
	public static volatile boolean isRunning = false;
	/**
	 * The loop exits once this no longer names the running thread, so only the most recently
	 * started thread keeps drawing.
	 */
	private volatile Thread drawThread;

	private static final int DRAW_INTERVAL = 100;
	private int lastReadPosition;

	public DrawHeartSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startThread();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 取消锯齿
		mPaint.setDither(true);// 防抖动

		mPaint01 = new Paint();
		mPaint01.setAntiAlias(true);// 取消锯齿
		mPaint01.setDither(true);// 防抖动
		mPaint01.setColor(Color.BLACK);
		mPaint01.setStrokeWidth(1.5f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isRunning = true;
		// w - w and h - h are 0, so the locked area is the whole view, from 0,0 to w,h.
		rect = new Rect(w - w, h - h, w, h);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopThread();
	}

	private void startThread() {
		isRunning = true;
		drawThread = new Thread(this.drawRunnable);
		drawThread.start();
	}

	private void stopThread() {
		isRunning = false;
	}

	Runnable drawRunnable = new Runnable() {

		@Override
		public void run() {
			long startTime;
			while (isRunning && drawThread == Thread.currentThread()) {
				startTime = System.currentTimeMillis();
				startDrawWave();
				long drawTime = System.currentTimeMillis();
				try {
					// Sleeps for the rest of the 100 ms frame; a frame that took 130 ms clamps to
					// 0 and redraws at once.
					Thread.sleep(Math.max(0, DRAW_INTERVAL - (drawTime - startTime)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};

	private synchronized void startDrawWave() {
		// Paints are created in surfaceChanged; skip frames until then.
		if (mPaint == null || mPaint01 == null) {
			return;
		}
		mCanvas = surfaceHolder.lockCanvas(rect);
		if (mCanvas == null) {
			return;
		}

		drawRect();
		doDraw();

		surfaceHolder.unlockCanvasAndPost(mCanvas);
	}


	public void addDoubleEcgData(double EcgData) {
		// Wraps before writing, so the index is 0..2047 at the store, but it can sit at 2048
		// between calls.
		if (lastReadPosition >= MAX_POINT) {
			lastReadPosition = 0;
		}

		// A value such as 5000 or -1 stores the last accepted value instead, which is 0.0 until
		// one arrives.
		if (EcgData >= MIN_HEART_VALUE && EcgData < OFFSET_HEART_VALUE) {
			mHeartDataArr2[lastReadPosition++] = EcgData;
			previousValue2 = EcgData;
		} else {
			mHeartDataArr2[lastReadPosition++] = previousValue2;
		}
	}

	int current = 0;
	private short previousValue;
	private double previousValue2;

	private void drawRect() {
		mCanvas.drawColor(Color.WHITE);

		int j = getWidth() / DEFAULT_BIGRECT;
		int i = getHeight() / DEFAULT_BIGRECT;
		for (int x = 0; x <= j; x++) {

			// 大方格细实线
			if (x > 0) {
				mPaint.setColor(mGridColor);
				mPaint.setStrokeWidth(1.5f);
				mCanvas.drawLine(DEFAULT_BIGRECT * x, 0,
						DEFAULT_BIGRECT * x, getHeight(), mPaint);
			}

			// 小方格细实线
			mPaint.setColor(mSGridColor);
			mPaint.setStrokeWidth(1);

			// 100 / 20 = 5, so k runs from 1 to 4, drawing the four inner small lines of each big
			// square 20 px apart.
			for (int k = 1; k < DEFAULT_BIGRECT / DEFAULT_SMALLRECT; k++) {

				mCanvas.drawLine(DEFAULT_BIGRECT * x + DEFAULT_SMALLRECT * k, 0, DEFAULT_BIGRECT * x + DEFAULT_SMALLRECT * k, getHeight(),
						mPaint);
			}
		}

		for (int y = 0; y <= i; y++) {
			if (y > 0) {
				mPaint.setColor(mGridColor);
				mPaint.setStrokeWidth(1.5f);
				mCanvas.drawLine(0, DEFAULT_BIGRECT * y, getWidth(),
						DEFAULT_BIGRECT * y, mPaint);
			}

			mPaint.setColor(mSGridColor);
			mPaint.setStrokeWidth(1);

			for (int k = 1; k < DEFAULT_BIGRECT / DEFAULT_SMALLRECT; k++) {

				mCanvas.drawLine(0, DEFAULT_BIGRECT * y + DEFAULT_SMALLRECT * k, getWidth(), DEFAULT_BIGRECT * y
						+ DEFAULT_SMALLRECT * k, mPaint);
			}
		}
	}

	public void doDraw() {
		// Moving the origin to the bottom-right and rotating 180 degrees flips both axes, so x
		// grows leftward from the right edge and y grows upward.
		mCanvas.translate(mCanvas.getWidth(), mCanvas.getHeight());
		mCanvas.rotate(180);

		// Read once, so both loops split the buffer at the same index.
		current = lastReadPosition;

		if (mHeartDataArr2.length > 0) {

			// Newest first: sample i sits at x = (current - i) * 0.9765625, so 2048 slots span
			// 2000 px, and y = value * height / 4096, e.g. 2048 on an 800 px canvas gives y 400.
			for (int i = current; i > 1; i--) {
				if (i < mHeartDataArr2.length - 1) {
					mCanvas.drawLine(
							(float) ((current - i) * 0.9765625),
							(float) ((mHeartDataArr2[i] - MIN_HEART_VALUE) * (mCanvas
									.getHeight() / OFFSET_HEART_VALUE)),
							(float) ((current - i - 1) * 0.9765625),
							(float) ((mHeartDataArr2[i + 1] - MIN_HEART_VALUE) * (mCanvas
									.getHeight() / OFFSET_HEART_VALUE)),
							mPaint01);
				}
			}

			// Older samples, from index 2047 down to current, continue the x axis after the first
			// part at (2048 + current - j) * 0.9765625.
			for (int j = mHeartDataArr2.length - 1; j > current - 1; j--) {
				if (j > 0) {
					mCanvas.drawLine(
							(float) ((mHeartDataArr2.length + current - j) * 0.9765625),
							(float) ((mHeartDataArr2[j] - MIN_HEART_VALUE) * (mCanvas
									.getHeight() / OFFSET_HEART_VALUE)),
							(float) ((current + mHeartDataArr2.length - j + 1) * 0.9765625),
							(float) ((mHeartDataArr2[j - 1] - MIN_HEART_VALUE) * (mCanvas
									.getHeight() / OFFSET_HEART_VALUE)),
							mPaint01);
				}
			}
		}
	}

}
