package com.evdeno.tjdmain.db;

import android.content.ContentValues;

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
}
