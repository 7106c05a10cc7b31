package com.evdeno.tjdmain.icentre;

import android.content.Context;

/**
 * Values the link keeps besides the records: the daily step goal (8000 until one is sent) and the
 * location sample the sport track is built from.
 */
public class BData_Ext {
    private static final String PREFS = "BData_Ext";

    public static int getTarget() {
        return ICC.getApplct().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("Target", 8000);
    }

    public static void setTarget(int steps) {
        ICC.getApplct().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("Target", steps).apply();
    }

    public static class LocalData {
        public double lngD;
        public double latD;
        public double HeightD;
        public float SpeedF;
        public float AngleF;
        public int StartNumI;
        public int SignalStrength;
    }
}
