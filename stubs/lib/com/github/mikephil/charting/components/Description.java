package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (not served here): a text the chart draws at its
 * bottom right while enabled.
 */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
