package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (not served here): the horizontal axis, with its labels on
 * the top or bottom edge, stepping whole entries.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {TOP, BOTTOM}

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxis() {
        granularity = 1f;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
