package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lh.maschart.ChartType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one series over labelled x slots (the step history): the background, horizontal
 * grid lines with their y values at the left, the x labels under the chart, and the line with a
 * dot on each point. Colours are given as colour resources.
 */
public class Vw_BKLineChar extends View {

	/** The space above and below the line area, in pixels; the x labels sit in the bottom one. */
	public static class Constant {
		public int margin_top = 20;
		public int margin_bottom = 40;
	}

	public Constant mConstant = new Constant();

	private int bgColor = Color.BLACK, lineColor = Color.CYAN, dotColor = Color.WHITE;
	private int xAxisWidth = 2, marginLeft = 50, marginRight = 0, labelStep = 1;
	private int yMin = 0, yMax = 100, yAxisWidth = 0, yDivisions = 4;
	private List<String> xData = new ArrayList<>();
	private List<? extends Number> yValues = new ArrayList<>();
	private int chartStyle = 0;
	private ChartType.BKLineType lineType = ChartType.BKLineType.Brokenline;
	private float yk = 1f;
	private DecimalFormat yFormat = new DecimalFormat("0");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Vw_BKLineChar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Vw_BKLineChar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Vw_BKLineChar(Context context) {
		super(context);
	}

	public void setChartBgColor(int colorRes) {
		bgColor = getResources().getColor(colorRes);
	}

	/** The line's colour and the dots' colour. */
	public void setPointColor(int lineColorRes, int dotColorRes) {
		lineColor = getResources().getColor(lineColorRes);
		dotColor = getResources().getColor(dotColorRes);
	}

	/**
	 * The x axis: its line width (0: none), the left margin that holds the y values and the right
	 * margin (pixels), and a label every labelStep slots (times the spacing of setChartStyle).
	 */
	public void setXAxis(int axisWidth, int marginLeft, int marginRight, int labelStep) {
		this.xAxisWidth = axisWidth;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.labelStep = Math.max(1, labelStep);
	}

	/** The y axis: the values at the bottom and the top, its line width (0: none) and the grid divisions. */
	public void setYAxis(int min, int max, int axisWidth, int divisions) {
		this.yMin = min;
		this.yMax = max;
		this.yAxisWidth = axisWidth;
		this.yDivisions = Math.max(1, divisions);
	}

	/** One value a label, oldest first. */
	public void setReports(List<String> xData, List<? extends Number> yValues) {
		this.xData = xData;
		this.yValues = yValues;
	}

	/** 0 day (24 hours: a label every 6), 1 week (every one), 2 month (31 days: every 5), 3 year (12 months: every 2). */
	public void setChartStyle(int style) {
		this.chartStyle = style;
	}

	public void setLineType(ChartType.BKLineType type) {
		this.lineType = type;
	}

	/** The y labels show the value times k in the DecimalFormat pattern (tenths: .1f, "0.0"). */
	public void SetYK(float k, String pattern) {
		this.yk = k;
		this.yFormat = new DecimalFormat(pattern);
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(bgColor);
		float left = marginLeft, right = getWidth() - marginRight;
		float top = mConstant.margin_top, bottom = getHeight() - mConstant.margin_bottom;
		float range = Math.max(1, yMax - yMin);
		int textColor = Color.LTGRAY;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

		// Grid lines with their values, bottom up.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= yDivisions; i++) {
			float y = bottom - (bottom - top) * i / yDivisions;
			paint.setColor(Color.argb(60, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(textColor);
			canvas.drawText(yFormat.format((yMin + range * i / yDivisions) * yk), left - 4, y + paint.getTextSize() / 3, paint);
		}
		paint.setColor(textColor);
		if (xAxisWidth > 0) {
			paint.setStrokeWidth(xAxisWidth);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		if (yAxisWidth > 0) {
			paint.setStrokeWidth(yAxisWidth);
			canvas.drawLine(left, top, left, bottom, paint);
		}

		int n = Math.min(xData.size(), yValues.size());
		if (n == 0) {
			return;
		}
		float slot = (right - left) / n;
		int[] spacing = {6, 1, 5, 2};
		int step = labelStep * spacing[Math.max(0, Math.min(3, chartStyle))];
		paint.setTextAlign(Paint.Align.CENTER);
		float[] xs = new float[n], ys = new float[n];
		for (int i = 0; i < n; i++) {
			xs[i] = left + slot * (i + 0.5f);
			float v = (yValues.get(i).floatValue() - yMin) / range;
			ys[i] = bottom - (bottom - top) * Math.max(0f, Math.min(1f, v));
			if (i % step == 0) {
				canvas.drawText(xData.get(i), xs[i], bottom + paint.getTextSize() + 4, paint);
			}
		}

		// The line: straight segments, or horizontal cubic curves that never overshoot a point.
		Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++) {
			if (lineType == ChartType.BKLineType.Curvedline) {
				float mid = (xs[i - 1] + xs[i]) / 2;
				path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
			} else {
				path.lineTo(xs[i], ys[i]);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(2));
		paint.setColor(lineColor);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(dotColor);
		for (int i = 0; i < n; i++) {
			canvas.drawCircle(xs[i], ys[i], dp(2.5f), paint);
		}
	}
}
