/*
 * Saves blood-oxygen readings; a second reading with the same mac and msr_time replaces the first.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;

/**
 * The blood_oxygen rows (AE_DBHelper).
 */
public class AE_BldOxyGenDDO {
    public void save(String mac, String msrTime, int value) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("msr_time", msrTime);
        values.put("value", value);
        AE_DBHelper.replace("blood_oxygen", values);
    }
}
