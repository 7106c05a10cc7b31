package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (not served here): the View that lays out a plot
 * area and draws the grid background, the left/right y axes and the x axis (labels from their
 * formatters, grid and axis lines as set), the value texts, the entry marked by a tap and the
 * legend; the subclass draws the data itself. Without entries it shows the no-data text.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final int TEXT_COLOR = Color.GRAY;
    private static final int GRID_COLOR = 0xFFDDDDDD;
    private static final int AXIS_COLOR = 0xFFAAAAAA;

    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground = false;
    /** x of the entry marked by the last tap, or null */
    protected Float highlightX;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** the plot area and the value ranges it shows */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(dp(10));
    }

    public void setData(T data) {
        mData = data;
        highlightX = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The whole range always shows here: there is no dragging to switch off. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The whole range always shows here: there is no scaling to switch off. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Draws the chart again; the data shows at once, without the growing animation. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Space added left and right of the outer entries, in x units. */
    protected abstract float xPadding();

    /** The y span the data needs, {min, max}. */
    protected abstract float[] dataYRange(float[] bounds);

    /** Extra room around the plot area that the data may draw into (circles at the edges). */
    protected abstract float clipSlack();

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, float x);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(TEXT_COLOR);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        float[] b = mData.bounds();
        xMin = b[0] - xPadding();
        xMax = b[1] + xPadding();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float[] yr = dataYRange(b);
        if (yr[1] == yr[0]) yr[1] += 1f;
        yr = axisLeft.range(yr[0], yr[1]);
        yMin = yr[0];
        yMax = yr[1];

        float textH = textPaint.getFontSpacing();
        float[] yLabels = axisLeft.labelPositions(yMin, yMax);
        float labelW = 0;
        for (float v : yLabels) labelW = Math.max(labelW, textPaint.measureText(axisLeft.label(v)));
        float xLabelW = 0;
        if (xAxis.isEnabled()) {
            for (float v : xAxis.labelPositions(b[0], b[1])) xLabelW = Math.max(xLabelW, textPaint.measureText(xAxis.label(v)));
        }
        // room for half the widest x label beside the plot, and half a y label above and below it
        float gap = dp(4);
        float side = Math.max(gap, xLabelW / 2);
        float yLabelHalf = axisLeft.isEnabled() || axisRight.isEnabled() ? textH / 2 : 0;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendH = legend.isEnabled() ? textH + gap : 0;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? Math.max(side, labelW + 2 * gap) : side),
                getPaddingTop() + (xAxis.isEnabled() && !xBottom ? textH + 2 * gap : Math.max(gap, yLabelHalf)),
                getWidth() - getPaddingRight() - (axisRight.isEnabled() ? Math.max(side, labelW + 2 * gap) : side),
                getHeight() - getPaddingBottom() - legendH - (xAxis.isEnabled() && xBottom ? textH + 2 * gap : Math.max(gap, yLabelHalf)));
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, yLabels, true);
        drawYAxis(canvas, axisRight, yLabels, false);
        drawXAxis(canvas, b, xBottom, textH);

        canvas.save();
        float slack = clipSlack();
        canvas.clipRect(content.left - slack, content.top - slack, content.right + slack, content.bottom + slack);
        drawData(canvas);
        drawValues(canvas);
        if (highlightX != null && mData.isHighlightEnabled()) drawHighlight(canvas, highlightX);
        canvas.restore();

        if (legend.isEnabled()) drawLegend(canvas, getHeight() - getPaddingBottom() - gap, textH);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] positions, boolean left) {
        if (!axis.isEnabled()) return;
        float edge = left ? content.left : content.right;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : positions) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(axis.label(v), edge + (left ? -dp(4) : dp(4)), y + textPaint.getTextSize() / 3, textPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(AXIS_COLOR);
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float[] b, boolean bottom, float textH) {
        if (!xAxis.isEnabled()) return;
        float edge = bottom ? content.bottom : content.top;
        float textY = bottom ? edge + dp(4) + textH * 0.8f : edge - dp(4) - textH * 0.2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : xAxis.labelPositions(b[0], b[1])) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            canvas.drawText(xAxis.label(v), x, textY, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(AXIS_COLOR);
            canvas.drawLine(content.left, edge, content.right, edge, paint);
        }
    }

    private void drawValues(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : set.getEntries()) {
                canvas.drawText(AxisBase.formatNumber(e.getY()), px(e.getX()), py(e.getY()) - dp(4), textPaint);
            }
        }
        textPaint.setTextSize(dp(10));
    }

    /** One row under the plot: a square in each labelled set's colour (per stack level for stacks) and its label. */
    private void drawLegend(Canvas canvas, float baseline, float textH) {
        float x = content.left;
        float size = dp(8);
        float mid = baseline - textH / 3;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String[] labels = set instanceof IBarDataSet && ((IBarDataSet) set).getStackLabels().length > 0
                    ? ((IBarDataSet) set).getStackLabels() : new String[]{set.getLabel()};
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] == null || labels[i].isEmpty()) continue;
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, mid - size / 2, x + size, mid + size / 2, paint);
                canvas.drawText(labels[i], x + size + dp(4), baseline, textPaint);
                x += size + dp(14) + textPaint.measureText(labels[i]);
            }
        }
    }

    /** A tap marks the entry nearest to it (a second tap on it clears the mark), when the data allows. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0 || !mData.isHighlightEnabled() || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float value = xMin + (event.getX() - content.left) / content.width() * (xMax - xMin);
            Float nearest = null;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    if (nearest == null || Math.abs(e.getX() - value) < Math.abs(nearest - value)) nearest = e.getX();
                }
            }
            highlightX = nearest != null && nearest.equals(highlightX) ? null : nearest;
            invalidate();
            performClick();
        }
        return true;
    }
}
