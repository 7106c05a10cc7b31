package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (not served here): when enabled, the chart draws a colour
 * square and the label of each labelled data set under the plot.
 */
public class Legend extends ComponentBase {
}
