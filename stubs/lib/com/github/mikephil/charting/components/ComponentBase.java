package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase (not served here): the part of a chart that can be
 * switched on and off.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
