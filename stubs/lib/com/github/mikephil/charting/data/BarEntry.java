package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (not served here): a bar, of one value or of stacked
 * values (drawn bottom up in order); its y is the stack's total.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }
}
