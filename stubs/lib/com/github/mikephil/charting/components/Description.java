package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (not served here): the chart's description; no text
 * is ever given one here, so the chart has none to draw, enabled or not.
 */
public class Description extends ComponentBase {
}
