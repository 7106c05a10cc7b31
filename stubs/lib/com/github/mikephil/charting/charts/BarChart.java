package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarChart (not served here): draws each entry as a bar from zero,
 * a stacked entry as its values piled up in the set's colours by stack level; a tap marks the
 * bar nearest to it in the highlight colour. With fit bars the x range takes in the outer bars
 * whole; else they are cut at the plot's edges.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected float xPadding() {
        return fitBars ? BarData.BAR_WIDTH / 2 : 0;
    }

    @Override
    protected float[] dataYRange(float[] bounds) {
        return new float[]{Math.min(0, bounds[2]), Math.max(0, bounds[3])};
    }

    @Override
    protected float clipSlack() {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float[] stack = e.getYVals();
                if (stack == null) {
                    paint.setColor(set.getColor(i));
                    drawBar(canvas, e.getX(), 0, e.getY());
                    continue;
                }
                float bottom = 0;
                for (int k = 0; k < stack.length; k++) {
                    paint.setColor(set.getColor(k));
                    drawBar(canvas, e.getX(), bottom, bottom + stack[k]);
                    bottom += stack[k];
                }
            }
        }
    }

    private void drawBar(Canvas canvas, float x, float from, float to) {
        float half = BarData.BAR_WIDTH / 2;
        canvas.drawRect(px(x - half), py(Math.max(from, to)), px(x + half), py(Math.min(from, to)), paint);
    }

    @Override
    protected void drawHighlight(Canvas canvas, float x) {
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getHighLightColor());
            paint.setAlpha(120);
            for (BarEntry e : set.getEntries()) {
                if (e.getX() == x) drawBar(canvas, x, 0, e.getY());
            }
        }
    }
}
