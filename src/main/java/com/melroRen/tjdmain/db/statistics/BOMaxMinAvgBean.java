package com.melroRen.tjdmain.db.statistics;

/**
 * The lowest and highest SpO2 percent of a period (BldOxyGenDaoImpl).
 */
public class BOMaxMinAvgBean {
    private final int minValue;
    private final int maxValue;

    public BOMaxMinAvgBean(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
