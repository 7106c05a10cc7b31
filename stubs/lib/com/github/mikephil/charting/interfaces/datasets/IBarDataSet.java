package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (not served here): what a BarChart reads of a bar set.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
    String[] getStackLabels();
}
