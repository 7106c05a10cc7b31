package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (not served here): a vertical axis; without a set minimum,
 * spaceBottom percent of the data's span is left under the lowest value (10 percent above the top).
 */
public class YAxis extends AxisBase {
    private float spaceBottom = 10f;

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public float[] range(float dataMin, float dataMax) {
        return range(dataMin, dataMax, spaceBottom / 100f, 0.1f);
    }
}
