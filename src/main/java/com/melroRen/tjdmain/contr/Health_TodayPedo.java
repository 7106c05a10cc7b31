package com.melroRen.tjdmain.contr;

import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

import java.util.Locale;

/**
 * A day's steps as the sync stored them (AE_DBHelper, pedo_day and pedo_hour).
 */
public class Health_TodayPedo {
    /**
     * The day's steps, distance and kcal of the watch, as text; zeros when none are stored. The
     * larger of the watch's day total and the sum of its hours counts (the hours of today may be
     * newer). The distance is in km ("1.25", distanceUnit "1"): screens of imperial units convert
     * it themselves.
     */
    public static TodayStepPageData GetHealth_Data(String mac, String date) {
        int[] day = totals("SELECT steps, distance, energy FROM pedo_day WHERE mac = ? AND date = ?", mac, date);
        int[] hours = totals("SELECT SUM(steps), SUM(distance), SUM(energy) FROM pedo_hour WHERE mac = ? AND date = ?", mac, date);
        int[] best = hours[0] > day[0] ? hours : day;
        TodayStepPageData data = new TodayStepPageData();
        data.step = String.valueOf(best[0]);
        data.distance = String.format(Locale.US, "%.2f", best[1] / 1000f);
        data.distanceUnit = "1";
        data.energy = String.valueOf(best[2]);
        return data;
    }

    private static int[] totals(String sql, String mac, String date) {
        try (Cursor c = AE_DBHelper.db().rawQuery(sql, new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(date)})) {
            return c.moveToFirst() ? new int[]{c.getInt(0), c.getInt(1), c.getInt(2)} : new int[3];
        }
    }

    public static class TodayStepPageData {
        public String step;
        public String distance;
        /** "0" m, "1" km, "2" ft, "3" miles. */
        public String distanceUnit;
        /** kcal. */
        public String energy;
    }
}
