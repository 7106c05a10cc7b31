package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's IDataSet (not served here): what a chart reads of any data set.
 */
public interface IDataSet<T extends Entry> {
    List<T> getEntries();

    String getLabel();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    void setValueTextColor(int color);

    int getValueTextColor();

    int getHighLightColor();
}
