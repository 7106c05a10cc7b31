package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's ChartData (not served here): the data sets of a chart and the
 * bounds of their entries.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;
    private boolean highlightEnabled = true;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Whether a tap on the chart marks the nearest entry. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) set.setValueTextColor(color);
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) n += set.getEntries().size();
        return n;
    }

    /** {xMin, xMax, yMin, yMax} over every entry; call only when getEntryCount() > 0. */
    public float[] bounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }
}
