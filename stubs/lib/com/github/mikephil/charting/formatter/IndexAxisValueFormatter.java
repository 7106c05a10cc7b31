package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (not served here): labels the value i
 * (rounded) with values[i], and a value outside the array with "".
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] values = new String[0];

    public void setValues(String[] values) {
        this.values = values == null ? new String[0] : values;
    }

    @Override
    public String getFormattedValue(float value) {
        int i = Math.round(value);
        return i >= 0 && i < values.length ? values[i] : "";
    }
}
