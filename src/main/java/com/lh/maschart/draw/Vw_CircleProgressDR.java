/*
 * Draws a static progress ring whose sweep is progress divided by target. It is repainted only
 * when invalidated, for example by SetPro. The Set methods store widths, colours and flags in
 * fields, where zero or null means the built-in default, and computeLayout and drawProgress read
 * those fields on every draw. drawProgress paints full inner and outer rings and the gradient
 * progress arc on the outer ring, plus the inner ring when that is enabled. It adds an indicator
 * dot at the arc end, all in an offscreen bitmap that is then copied to the view canvas. SetTarget
 * must come before SetPro, or the progress is cleared.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.lh.maschart.ArcState;
import com.lh.maschart.PolarPoint;
import com.lh.maschart.util.DensityUtil;

/**
 * Draws the progress ring into an offscreen bitmap, then copies it onto the view canvas.
 */
public class Vw_CircleProgressDR extends View {

	public Vw_CircleProgressDR(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public Vw_CircleProgressDR(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Vw_CircleProgressDR(Context context) {
		super(context);
		initView();
	}

	ArcState outerArc = new ArcState();
	ArcState innerArc = new ArcState();
	/**
	 * Zero means unset: computeLayout replaces 0 with 2 dp, 0.8 dp and 5 dp for these three. A
	 * setter call with 0 DP therefore restores the default rather than removing the stroke or the
	 * gap.
	 */
	float mainBorderWidth = 0;
	float innerBorderWidth = 0;
	float spaceWidth = 0;
	/**
	 * 0 selects a fixed 8 px dot; any other value is the pixel radius set by SetIndicatorRadius.
	 */
	float indicatorRadius = 0;
	/**
	 * null selects the built-in six-colour gradient. A supplied array feeds the sweep gradient,
	 * and its first and last entries colour the start and end dots.
	 */
	int [] sweepColors = null;
	/**
	 * 0 selects the default colour. Because 0 is also fully transparent black, a "#00000000"
	 * colour cannot be told apart from unset and yields the default.
	 */
	int  mainCircleColor = 0;
	boolean innerCircleVisible =false ;
	int innerCircleColor = 0;
	boolean hideStartIndicator = false;
	boolean hideEndIndicator = false;
	int spareIndex = 0;
	float spareOffset = 0;
	float outerRadius = 0;

	/**
	 * A target of 0 means no target: drawProgress then shows a fixed 270-degree arc, and SetPro
	 * forces progress to 0.
	 */
	float targetValue = 0;
	float progress = 0;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// computeLayout never uses its canvas argument, so null is accepted; it works only from
		// getWidth and getHeight.
		computeLayout(null);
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

	public void computeLayout(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();

		if (mainBorderWidth == 0)
			mainBorderWidth = DensityUtil.dpToPx(this.getContext(), 2);
		if (innerBorderWidth == 0)
			innerBorderWidth = DensityUtil.dpToPx(this.getContext(), 0.8f);
		if (spaceWidth == 0)
			spaceWidth = DensityUtil.dpToPx(this.getContext(), 5);

		// Uses 0.9 of half the shorter side after integer halving. A 200×300 view gives 100 × 0.9
		// = 90 px, centred at (100, 150).
		this.outerArc.radius = (float) ((Math.min(width, height) / 2) * 0.9);
		outerRadius = this.outerArc.radius;
		this.outerArc.centerX = width / 2;
		this.outerArc.centerY = height / 2;
		this.outerArc.bounds = new RectF(this.outerArc.centerX - this.outerArc.radius, this.outerArc.centerY - this.outerArc.radius,
				this.outerArc.centerX + this.outerArc.radius, this.outerArc.centerY + this.outerArc.radius);
		this.outerArc.mainStep = 360.0f / this.outerArc.mainDivisions;
		this.outerArc.subStep = 360.0f / this.outerArc.subDivisions;
		this.outerArc.divisionRatio = this.outerArc.mainDivisions / this.outerArc.subDivisions;
		this.innerArc.centerX = this.outerArc.centerX;
		this.innerArc.centerY = this.outerArc.centerY;
		
		// The inner ring sits one gap plus half its stroke inside the outer circle. With 10 px for
		// the gap and 1.6 px for the stroke, a 90 px outer radius gives 90 − 10 − 0.8 = 79.2 px.
		this.innerArc.radius = this.outerArc.radius - spaceWidth - innerBorderWidth / 2.0f;
		this.innerArc.bounds = new RectF();
		this.innerArc.bounds.left = this.innerArc.centerX - this.innerArc.radius;
		this.innerArc.bounds.top = this.innerArc.centerX - this.innerArc.radius;
		this.innerArc.bounds.top = this.innerArc.centerY - this.innerArc.radius;
		this.innerArc.bounds.right = this.innerArc.centerX + this.innerArc.radius;
		this.innerArc.bounds.bottom = this.innerArc.centerY + this.innerArc.radius;
	}

	public void drawFrame(Canvas canvas) {
		this.canvas = canvas;
		drawProgress(canvas);
	}

	public void drawProgress(Canvas canvas) {
		// A new bitmap is created every draw and must have a positive width and height. The field
		// canvas is repointed to it, so every drawing call below lands in the bitmap.
		Bitmap buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(buffer);

		computeLayout(canvas);
		this.canvas.drawColor(Color.TRANSPARENT);

		// 270 is the fallback sweep when no target is set. Otherwise each unit of progress is
		// worth 360.5 / target degrees. For target 100 and progress 50 this gives 3.605 × 50 =
		// 180.25 degrees, and progress equal to the target gives 360.5, which drawArc renders as a
		// complete circle.
		outerArc.sweepAngle = 270;
		innerArc.sweepAngle = 270;
		if (this.targetValue != 0) {
			float ps = 360.5f / this.targetValue;
			outerArc.sweepAngle = ps * this.progress;
			innerArc.sweepAngle = ps * this.progress;
		}

		Paint paint = new Paint();
		if( this.innerCircleColor == 0 )
			paint.setColor(Color.parseColor("#313133"));// 设置圆环的颜色
		else
			paint.setColor(this.innerCircleColor);// 设置圆环的颜色
		paint.setStrokeWidth(innerBorderWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔笔刷样式,为圆形
		paint.setAntiAlias(true);
		// The full inner ring is always drawn; innerCircleVisible only decides whether the
		// gradient arc is drawn over it.
		this.canvas.drawArc(this.innerArc.bounds, 0, 360, false, paint);
		
		if( this.mainCircleColor == 0 )
			paint.setColor(Color.parseColor("#BBBBBB"));
		else
			paint.setColor(this.mainCircleColor);
		paint.setStrokeWidth(mainBorderWidth);
		paint.setStyle(Paint.Style.STROKE);
		this.canvas.drawArc(this.outerArc.bounds, 0, 360, false, paint);

		// SweepGradient needs at least two colours, and both dot branches index the first and last
		// entries, so a supplied array must not be empty.
		int[] colors = this.sweepColors == null? new int[] { Color.parseColor("#FED200"), Color.parseColor("#FFA700"),
				Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"), Color.parseColor("#FD413C"),
				Color.parseColor("#F90054") } : this.sweepColors ;
		
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		// 发光
		 paint1.setMaskFilter(new BlurMaskFilter(DensityUtil.dpToPx(this.getContext(), 1.5f),
		 BlurMaskFilter.Blur.SOLID));
		// Rotating by -90 about the centre moves the gradient's first colour from 3 o'clock to 12
		// o'clock, where startAngle places the arc start.
		SweepGradient s = new SweepGradient(this.innerArc.centerX, this.innerArc.centerY, colors, null);
		Matrix matrix = new Matrix();
		matrix.setRotate(-90, this.outerArc.centerX, this.outerArc.centerY);
		s.setLocalMatrix(matrix);
		paint1.setShader(s);

		paint1.setStrokeWidth(innerBorderWidth);
		paint1.setStyle(Paint.Style.STROKE);
		if(this.innerCircleVisible){
		this.canvas.drawArc(this.innerArc.bounds, (float) this.innerArc.startAngle, (float) this.innerArc.sweepAngle, false, paint1);
		}
		paint1.setStrokeWidth(mainBorderWidth);
		paint1.setStyle(Paint.Style.STROKE);

		this.canvas.drawArc(this.outerArc.bounds, (float) this.outerArc.startAngle, (float)this.outerArc.sweepAngle, false, paint1);

		// The angle passed is one degree short of the arc end, startAngle + sweepAngle.
		PolarPoint c = CircleMath.pointOnCircle(new PolarPoint(this.outerArc.centerX, this.outerArc.centerY), this.outerArc.radius,
				this.outerArc.startAngle + this.outerArc.sweepAngle - 1);
		// This wider glow affects only the gradient dot in the last branch; the arcs above were
		// already drawn with the 1.5 dp glow.
		paint1.setMaskFilter(new BlurMaskFilter(DensityUtil.dpToPx(this.getContext(), 5f), BlurMaskFilter.Blur.SOLID));
		// The dot style is chosen by sweep. Sweeps of 10 degrees or less get a solid dot in the
		// first colour, and 350 degrees or more get one in the last colour. Anything else gets a
		// dot filled with the gradient paint, and so does a sweep of 5 when hideStartIndicator is
		// set.
		if(this.outerArc.sweepAngle <= 10 && !hideStartIndicator){
			Paint paintEnd = new Paint();
			paintEnd.setStyle(Paint.Style.FILL);
			paintEnd.setAntiAlias(true);
			paintEnd.setColor(colors[0]);
			paintEnd.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
			if( this.indicatorRadius == 0  )
				this.canvas.drawCircle(c.x, c.y, 8, paintEnd);
			else
				this.canvas.drawCircle(c.x, c.y, this.indicatorRadius , paintEnd);
				
		}else if (this.outerArc.sweepAngle >= 350 && !hideEndIndicator) {
			// A target-reached sweep of 360.5 lands here and gets a solid dot in the last gradient
			// colour.
			Paint paintEnd = new Paint();
			paintEnd.setStyle(Paint.Style.FILL);
			paintEnd.setAntiAlias(true);
			paintEnd.setColor(colors[colors.length-1]);
			paintEnd.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
			if( this.indicatorRadius == 0  )
				this.canvas.drawCircle(c.x, c.y, 8, paintEnd);
			else
				this.canvas.drawCircle(c.x, c.y, this.indicatorRadius , paintEnd);
		}else{
			// Switching paint1 to FILL turns the glowing gradient stroke paint into a filled dot,
			// coloured by the gradient at its position.
			paint1.setStyle(Paint.Style.FILL);
			if( this.indicatorRadius == 0 )
				this.canvas.drawCircle(c.x, c.y, 8, paint1);
			else
				this.canvas.drawCircle(c.x, c.y, this.indicatorRadius , paint1);
		}
		
		// Only this copy reaches the screen.
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	public void SetColorSweepGradient(int [] colors){
		// The array reference is stored and read on later draws, so changes made to it afterwards
		// show up at the next redraw.
		this.sweepColors = colors;
	}
	
	public void SetMainCircleBGColor(String hex){
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
		// stored colour is used from the next draw.
		this.mainCircleColor = Color.parseColor(hex);
	}
	
	public void SetInnerCircleColor( boolean vis,String hex){
		// The colour always applies to the full inner ring; vis only controls the gradient
		// progress arc drawn over it.
		this.innerCircleColor = Color.parseColor(hex);
		this.innerCircleVisible = vis;
	}
	
	public void SetTarget( float target ){
		this.targetValue = target; 
	}
	
	/**
	 * The target is checked here, so with no target set the progress is dropped to 0.
	 * postInvalidate can be called from any thread and schedules the redraw that shows the new
	 * sweep.
	 */
	public void SetPro(float pro){
		this.progress = pro;
		if( this.targetValue == 0)
			this.progress = 0;
		this.postInvalidate();
	}
	
	public void SetMainCircleborder( float DP){
		// Converted to pixels once, at call time. A result of 0 falls back to the default in
		// computeLayout.
		this.mainBorderWidth = DensityUtil.dpToPx(this.getContext(), DP);
	}
	
	public void SetInnerCircleborder( float DP){
		this.innerBorderWidth = DensityUtil.dpToPx(this.getContext(), DP);
	}
	
	public void SetSpaceWidth( float DP ){
		this.spaceWidth = DensityUtil.dpToPx(this.getContext(), DP);
	}
	
	public void SetIndicatorRadius( float DP ){
		this.indicatorRadius = DensityUtil.dpToPx(this.getContext(), DP);
	}
	
	/**
	 * Hiding does not remove a dot: with hideStart set, a sweep of 10 or less falls through to the
	 * gradient-coloured dot instead of the solid first-colour one.
	 */
	public void SetIndicatorTwoColor( boolean hideStart , boolean hideEnd){
		this.hideStartIndicator = hideStart;
		this.hideEndIndicator = hideEnd;
	}
	
}
