package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData (not served here): the bar data sets of a BarChart; each
 * bar is 0.85 of the step between x values wide.
 */
public class BarData extends ChartData<IBarDataSet> {
    public static final float BAR_WIDTH = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }
}
