/*
 * Animates a single progress ring by having every frame request the next one. Each drawProgress
 * paints into a new offscreen bitmap and copies it to the view canvas. It then calls
 * postInvalidate and advances the sweep angle that both arcs share by 3 degrees. The progress arc
 * is first stroked in solid yellow. A full-circle sweep gradient anchored at the top is then laid
 * over it in SRC_ATOP mode, so colour appears only along that arc. The end dot takes the colour of
 * the bitmap pixel at the arc tip, and the animation speed follows the display frame rate.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.lh.maschart.ArcState;
import com.lh.maschart.PolarPoint;
import com.lh.maschart.util.DensityUtil;

/**
 * Draws the progress ring into an offscreen bitmap, then copies it onto the view canvas.
 */
public class Vw_CircleProgressD extends View {

	public Vw_CircleProgressD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public Vw_CircleProgressD(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Vw_CircleProgressD(Context context) {
		super(context);
		initView();
	}

	/**
	 * Both arcs share a start of -90 degrees (12 o'clock) and each frame advances their sweeps by
	 * the same amount.
	 */
	ArcState outerArc = new ArcState();
	ArcState innerArc = new ArcState();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
	}

	private Canvas canvas;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawFrame(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		return super.onTouchEvent(event);
	}

	private void initView() {
		// Only the angles are set here; the animation is driven from drawProgress, which requests
		// its own next frame.
		resetAngles();
		this.setWillNotDraw(false);
	}

	int dotPicture = 0;

	public void setDotPicture(int dotPic) {
		dotPicture = dotPic;
	}

	private void resetAngles() {
		innerArc.startAngle = -90;
		innerArc.sweepAngle = 0;
		outerArc.startAngle = -90;
		outerArc.sweepAngle = 0;
	}

	/**
	 * Reassigned to a new view-sized bitmap on every drawProgress call; getPixel reads it within
	 * the same call.
	 */
	Bitmap buffer = null;

	public void computeLayout(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();
		// The halving is integer division before the 0.7 scale. For example, a 300×400 view gives
		// radius 105 and centre (150, 200), well inside the bitmap that getPixel samples.
		this.outerArc.radius = (float) ((Math.min(width, height) / 2) * 0.7);
		this.outerArc.centerX = width / 2;
		this.outerArc.centerY = height / 2;
		this.outerArc.bounds = new RectF(this.outerArc.centerX - this.outerArc.radius, this.outerArc.centerY - this.outerArc.radius,
				this.outerArc.centerX + this.outerArc.radius, this.outerArc.centerY + this.outerArc.radius);
		this.outerArc.mainStep = 360.0f / this.outerArc.mainDivisions;
		this.outerArc.subStep = 360.0f / this.outerArc.subDivisions;
		this.outerArc.divisionRatio = this.outerArc.mainDivisions / this.outerArc.subDivisions;
		this.innerArc.centerX = this.outerArc.centerX;
		this.innerArc.centerY = this.outerArc.centerY;
	}

	public void drawFrame(Canvas canvas) {
		this.canvas = canvas;
		drawProgress(canvas);
	}

	Handler handler = new Handler();
	Runnable run = new Runnable() {
		@Override
		public void run() {
			innerArc.sweepAngle += 1;
			outerArc.sweepAngle += 1;

			if (innerArc.sweepAngle == 360) {
				innerArc.sweepAngle = 1;
				outerArc.sweepAngle = 1;
			}
			invalidate();

			handler.postDelayed(run, 1);
		}
	};

	public void drawProgress(Canvas canvas) {
		this.canvas = canvas;
		computeLayout(canvas);
		System.currentTimeMillis();
		// createBitmap requires a positive width and height, so this relies on the view having
		// been laid out with a non-empty size.
		buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas bufferCanvas = new Canvas(buffer);

		float mainCircleBorder = DensityUtil.dpToPx(this.getContext(), 2);
		float inclineBorder = DensityUtil.dpToPx(this.getContext(), 5);
		float spaceWidth = DensityUtil.dpToPx(this.getContext(), 5);
		this.innerArc.radius = this.outerArc.radius - spaceWidth - inclineBorder / 2.0f;
		this.innerArc.bounds = new RectF();
		this.innerArc.bounds.left = this.innerArc.centerX - this.innerArc.radius;
		this.innerArc.bounds.top = this.innerArc.centerX - this.innerArc.radius;
		this.innerArc.bounds.top = this.innerArc.centerY - this.innerArc.radius;
		this.innerArc.bounds.right = this.innerArc.centerX + this.innerArc.radius;
		this.innerArc.bounds.bottom = this.innerArc.centerY + this.innerArc.radius;
		Paint paint2 = new Paint();
		paint2.setTextSize(DensityUtil.dpToPx(this.getContext(), 10));
		paint2.setColor(Color.parseColor("#BBBBBB"));
		paint2.setStrokeWidth(1);
		paint2.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i <= 10; i++) {
		}
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#BBBBBB"));
		paint.setStrokeWidth(inclineBorder);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔笔刷样式,为圆形
		paint.setAntiAlias(true);

		paint.setColor(Color.parseColor("#FED200"));
		paint.setStrokeWidth(mainCircleBorder);
		paint.setStyle(Paint.Style.STROKE);
		// This solid yellow stroke is the only destination the gradient pass can colour, so it
		// alone fixes the arc's visible extent. The grey settings above are overwritten before any
		// drawing.
		bufferCanvas.drawArc(this.outerArc.bounds, this.outerArc.startAngle, this.outerArc.sweepAngle, false, paint);

		int[] colors = new int[] { Color.parseColor("#FED200"), Color.parseColor("#FFA700"),
				Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"), Color.parseColor("#FD413C"),
				Color.parseColor("#F90054") };

		Paint paint1 = new Paint();
		paint1.setColor(Color.parseColor("#FED200"));// 设置圆环的颜色
		paint1.setAntiAlias(true);
		// 发光
		paint1.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// Six evenly spaced colours, 72 degrees apart. Rotating by -90 about the shared centre
		// moves the first colour to 12 o'clock, where the arc starts.
		SweepGradient s = new SweepGradient(this.innerArc.centerX, this.innerArc.centerY, colors, null);
		Matrix matrix = new Matrix();
		matrix.setRotate(-90, this.outerArc.centerX, this.outerArc.centerY);
		s.setLocalMatrix(matrix);
		paint1.setShader(s);

		Path p = new Path();
		p.addArc(this.outerArc.bounds, this.outerArc.startAngle, this.outerArc.sweepAngle);
		paint1.setStrokeWidth(mainCircleBorder);
		paint1.setStyle(Paint.Style.STROKE);
		// the gradient paint only shows where the progress arc was drawn (SRC_ATOP)
		bufferCanvas.drawArc(this.outerArc.bounds, 0, 360, false, paint1);

		// the end dot takes the colour already drawn at the arc's end
		PolarPoint c = CircleMath.pointOnCircle(new PolarPoint(this.outerArc.centerX, this.outerArc.centerY), this.outerArc.radius,
				this.outerArc.startAngle + this.outerArc.sweepAngle - 1);
		// Read before the dot is drawn, so the dot copies the gradient colour already composited
		// on the arc near its end.
		int compositeColor = buffer.getPixel((int) c.x, (int) c.y);
		Paint paintEnd = new Paint();
		paintEnd.setStyle(Paint.Style.FILL);
		paintEnd.setAntiAlias(true);
		paintEnd.setColor(compositeColor);
		paintEnd.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
		// The radius is a fixed 8 px and is not scaled by density.
		bufferCanvas.drawCircle(c.x, c.y, 8, paintEnd);
		canvas.drawBitmap(buffer, 0, 0, null);
		// Requesting another redraw from inside the draw pass schedules the next frame, so the
		// ring keeps animating for as long as the view is drawn.
		this.postInvalidate();
		
		// The angle advances after drawing, so frames show 0, 3, …, 360. The next step gives 363,
		// which exceeds 360 and resets to 0, making one lap 121 frames.
		innerArc.sweepAngle += 3;
		outerArc.sweepAngle += 3;

		if (innerArc.sweepAngle > 360) {
			innerArc.sweepAngle = 0;
			outerArc.sweepAngle = 0;
		}

	}
	
}
