package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (not served here): bars, coloured by stack level for
 * stacked entries (else by entry index), with a label for each stack level.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Shown in the legend beside the colour of each stack level. */
    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    /** The entries here carry no icons, so there is none to draw or hide. */
    public void setDrawIcons(boolean enabled) {
    }
}
