/*
 * Saves step, distance and energy counts, by hour and by day. A repeat of the same key overwrites
 * the stored row.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;

/**
 * The step rows (AE_DBHelper): pedo_hour by hour, pedo_day the watch's day totals.
 */
public class AE_PedoDDO {
    /**
     * The key is (mac, date, hour), so sending an hour again replaces its counts and does not add
     * to them.
     */
    public void saveHour(String mac, String date, int hour, int steps, int distance, int energy) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("date", date);
        values.put("hour", hour);
        values.put("steps", steps);
        values.put("distance", distance);
        values.put("energy", energy);
        AE_DBHelper.replace("pedo_hour", values);
    }

    /**
     * Day totals are stored as the watch reports them and are not summed from the pedo_hour rows.
     */
    public void saveDay(String mac, String date, int steps, int distance, int energy) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("date", date);
        values.put("steps", steps);
        values.put("distance", distance);
        values.put("energy", energy);
        AE_DBHelper.replace("pedo_day", values);
    }
}
