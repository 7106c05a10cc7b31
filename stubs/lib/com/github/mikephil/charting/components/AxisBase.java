package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): the range, label count, grid and
 * axis line settings of one axis, and the label positions worked out from them.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private Float customMin, customMax;
    private ValueFormatter valueFormatter;
    /** smallest step between labels; the x axis steps whole entries */
    protected float granularity = 0f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels spread evenly over the range; else about count round steps. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        customMin = min;
    }

    public void setAxisMaximum(float max) {
        customMax = max;
    }

    /** The axis range: the custom bounds where set, else the data's with the given extra space. */
    public float[] range(float dataMin, float dataMax, float spaceBelow, float spaceAbove) {
        float span = dataMax - dataMin == 0 ? Math.max(1f, Math.abs(dataMax)) : dataMax - dataMin;
        float min = customMin != null ? customMin : dataMin - span * spaceBelow;
        float max = customMax != null ? customMax : dataMax + span * spaceAbove;
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Positions of the labels between min and max. */
    public float[] labelPositions(float min, float max) {
        if (forceLabels) {
            float[] out = new float[labelCount];
            for (int i = 0; i < labelCount; i++) out[i] = min + (max - min) * i / (labelCount - 1);
            return out;
        }
        double raw = (max - min) / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        for (double m : new double[]{1, 2, 5}) {
            if (raw <= magnitude * m) {
                step = magnitude * m;
                break;
            }
        }
        step = Math.max(step, granularity);
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] out = new float[Math.max(n, 0)];
        for (int i = 0; i < out.length; i++) out[i] = (float) (first + i * step);
        return out;
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : formatNumber(value);
    }

    /** Whole numbers without decimals, others with one. */
    public static String formatNumber(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }
}
