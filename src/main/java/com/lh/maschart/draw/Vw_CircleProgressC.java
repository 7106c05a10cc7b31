/*
 * Animates a two-ring progress indicator. A Handler loop grows the sweep angle that both ArcState
 * objects share and invalidates the view. Each onDraw then lays out the rings from the view size,
 * paints them into a fresh offscreen bitmap and copies that bitmap to the view canvas. A grey
 * inner ring and a light outer ring are painted first. The same arcs are then repainted with a
 * sweep gradient anchored at the top in SRC_ATOP mode, so colour lands only on pixels already
 * painted. The end dot's colour is read back from the bitmap at the arc tip, which is why drawing
 * goes through a bitmap and not straight to the view canvas.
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

public class Vw_CircleProgressC extends View {

	public Vw_CircleProgressC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public Vw_CircleProgressC(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Vw_CircleProgressC(Context context) {
		super(context);
		initView();
	}

	/**
	 * Both rings start at -90 degrees, which is 12 o'clock in Android's clockwise angle system,
	 * and every step changes both sweeps together, so the two progress arcs end at the same angle.
	 */
	ArcState outerArc = new ArcState();
	ArcState innerArc = new ArcState();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps a single tick chain: the post made from the constructor is
		// cancelled here, so attaching does not start a second loop that would advance the angle
		// twice as fast.
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, 500);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling the pending tick ends the self-reposting loop, which would otherwise keep
		// invalidating the view after it leaves the window.
		handler.removeCallbacks(tickRunnable);
		super.onDetachedFromWindow();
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
		// 启动动画
		startAnimation();
		this.setWillNotDraw(false);
	}
	int dotPicture=0;

	public void setDotPicture(int dotPic) {
		dotPicture = dotPic;
	}

	private void startAnimation() {
		innerArc.startAngle = -90;
		innerArc.sweepAngle = 0;
		outerArc.startAngle = -90;
		outerArc.sweepAngle = 0;
		// The handler and tickRunnable field initialisers run before the constructor body, so both
		// are already set when this posts. The first tick comes 500 ms after construction, or 500 ms
		// after the view is attached to a window.
		handler.postDelayed(tickRunnable, 500);
	}

	Handler handler = new Handler();

	Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// Each tick adds 5 degrees and reposts itself 6 ms later. The sweep climbs 5, 10, …,
			// 355, and on reaching 360 both sweeps drop back to 5, so a closed full ring is never
			// left on screen. The equality test relies on the sweep landing exactly on 360, which
			// holds only while it starts at 0 and moves in steps of 5.
			innerArc.sweepAngle += 5;
			outerArc.sweepAngle +=5;

			if (innerArc.sweepAngle == 360) {
				innerArc.sweepAngle = 5;
				outerArc.sweepAngle = 5;
			}
			invalidate();

			handler.postDelayed(tickRunnable, 6);
		}
	};

	public void computeLayout(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();
		// The halving is integer division and happens before scaling. A 300×400 view gives min
		// 300, half 150, radius 105 and centre (150, 200). The 0.7 factor keeps the ring well
		// inside the bitmap, so the pixel later sampled with getPixel is in range.
		this.outerArc.radius = (float) ((Math.min(width, height) / 2) * 0.7);
		this.outerArc.centerX = width / 2;
		this.outerArc.centerY = height / 2;
		this.outerArc.bounds = new RectF(this.outerArc.centerX - this.outerArc.radius, this.outerArc.centerY - this.outerArc.radius,
				this.outerArc.centerX + this.outerArc.radius, this.outerArc.centerY + this.outerArc.radius);
		this.outerArc.mainStep = 360.0f / this.outerArc.mainDivisions;
		this.outerArc.subStep = 360.0f / this.outerArc.subDivisions;
		this.outerArc.divisionRatio = this.outerArc.mainDivisions / this.outerArc.subDivisions;
		// Only the inner centre is set here; drawFrame derives the inner radius and bounds from
		// outerArc.radius after this call, so computeLayout must run first.
		this.innerArc.centerX = this.outerArc.centerX;
		this.innerArc.centerY = this.outerArc.centerY;
	}

	public void drawFrame(Canvas canvas) {
		this.canvas = canvas;
		computeLayout(canvas);
		// The bitmap exists so getPixel can read back the colour already composited at the arc
		// end. createBitmap requires a positive width and height, so drawing relies on the view
		// having a non-empty size.
		Bitmap buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(buffer);
		float mainCircleBorder = DensityUtil.dpToPx(this.getContext(), 2);
		float inclineBorder = DensityUtil.dpToPx(this.getContext(), 5);
		float spaceWidth = DensityUtil.dpToPx(this.getContext(), 5);
		// The inner ring sits one gap plus half its stroke inside the outer circle. If dpToPx
		// turns 5 dp into 10 px, a 105 px outer radius gives 105 − 10 − 5 = 90 px.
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
			if (i <= 5) {
				canvas.save();
				canvas.restore();
			} else {
				canvas.save();
				canvas.restore();
			}

		}
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#BBBBBB"));
		paint.setStrokeWidth(inclineBorder);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔笔刷样式,为圆形
		paint.setAntiAlias(true);

		// The full grey ring is drawn before the gradient arc so that SRC_ATOP has destination
		// pixels to colour; painting it afterwards would cover the progress.
		this.canvas.drawArc(this.innerArc.bounds, 0, 360, false, paint);

		paint.setColor(Color.parseColor("#FFF0F0"));
		paint.setStrokeWidth(mainCircleBorder);
		paint.setStyle(Paint.Style.STROKE);
		this.canvas.drawArc(this.outerArc.bounds, 0, 360, false, paint);

		int[] colors = new int[] { Color.parseColor("#FED200"), Color.parseColor("#FFA700"),
				Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"), Color.parseColor("#FD413C"),
				Color.parseColor("#F90054") };

		Paint paint1 = new Paint();
		paint1.setColor(Color.parseColor("#FED200"));// 设置圆环的颜色
		paint1.setAntiAlias(true);
		// 发光
		paint1.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
		// SRC_ATOP draws the source only where the bitmap already has pixels and keeps their
		// alpha, so the gradient shows only over the two rings painted above.
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// Six colours with null positions are spaced evenly at 72-degree steps. The -90 rotation
		// moves the first colour from 3 o'clock to 12 o'clock, where startAngle puts the arc
		// start. The gradient centre and the rotation pivot are the same point because
		// computeLayout copied the outer centre to the inner ring.
		SweepGradient s = new SweepGradient(this.innerArc.centerX, this.innerArc.centerY, colors, null);
		Matrix matrix = new Matrix();
		matrix.setRotate(-90, this.outerArc.centerX, this.outerArc.centerY);
		s.setLocalMatrix(matrix);
		paint1.setShader(s);

		paint1.setStrokeWidth(inclineBorder);
		paint1.setStyle(Paint.Style.STROKE);
		// The inner progress arc uses the same bounds and stroke width as the grey ring beneath
		// it, so the gradient covers exactly that ring's pixels.
		this.canvas.drawArc(this.innerArc.bounds, (float) this.innerArc.startAngle, (float) this.innerArc.sweepAngle, false, paint1);

		Path p = new Path();
		p.addArc(this.outerArc.bounds, this.outerArc.startAngle, this.outerArc.sweepAngle);
		paint1.setStrokeWidth(mainCircleBorder);
		paint1.setStyle(Paint.Style.STROKE);
		// The outer progress arc is built as a Path over the light outer ring and uses the thinner
		// main stroke.
		this.canvas.drawPath(p, paint1);
		
		// the end dot takes the colour already drawn at the arc's end
		PolarPoint c = CircleMath.pointOnCircle(new PolarPoint(this.outerArc.centerX, this.outerArc.centerY), this.outerArc.radius,
				this.outerArc.startAngle + this.outerArc.sweepAngle - 1);
		// The sample is taken before the dot is drawn, so it holds the gradient colour over the
		// ring at that point; the (int) casts pick the pixel containing the computed point.
		int compositeColor = buffer.getPixel((int)c.x, (int)c.y);
		Paint paintEnd = new Paint();
		paintEnd.setStyle(Paint.Style.FILL);
		paintEnd.setAntiAlias(true);
		paintEnd.setColor(compositeColor);
		paintEnd.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
		// The radius is a fixed 8 px and is not scaled by density.
		this.canvas.drawCircle(c.x, c.y, 8, paintEnd);
		
		// Only this copy reaches the screen; all the drawing above went into buffer through the
		// field canvas.
		canvas.drawBitmap(buffer, 0, 0, null);

	}

}
