/*
 * Saves blood-pressure readings and reads the lowest and highest values over a range of days.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The blood_press rows (AE_DBHelper).
 */
public class AE_BldPrsDDO {
    public void save(String mac, String msrTime, int high, int low) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("msr_time", msrTime);
        values.put("high", high);
        values.put("low", low);
        AE_DBHelper.replace("blood_press", values);
    }

    /**
     * The lowest and highest values (each of its own) of the days from..to ("yyyy-MM-dd", both
     * included); null when those days have no reading.
     */
    public BaseDataList.BpDataCount getCountData(String mac, String from, String to) {
        // The first 10 characters of msr_time are the date. Because "yyyy-MM-dd" sorts as text,
        // BETWEEN compares days correctly. Rows with high 0 are not counted.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT COUNT(*), MIN(high), MIN(low), MAX(high), MAX(low)"
                        + " FROM blood_press WHERE mac = ? AND high > 0 AND substr(msr_time, 1, 10) BETWEEN ? AND ?",
                new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(from), AE_DBHelper.arg(to)})) {
            // With no matching row COUNT is 0 and MIN/MAX are NULL, so null is returned before
            // they are read.
            if (!c.moveToFirst() || c.getInt(0) == 0) {
                return null;
            }
            BaseDataList.BpDataCount count = new BaseDataList.BpDataCount();
            // Readings of 120/80 and 130/70 give minimum 120/70 and maximum 130/80; each pair
            // mixes two readings.
            count.minValueH = c.getInt(1);
            count.minValueL = c.getInt(2);
            count.maxValueH = c.getInt(3);
            count.maxValueL = c.getInt(4);
            return count;
        }
    }
}
