/*
 * Saves heart-rate readings and lists one day's readings, keeping the rate as text in AE_HrtDDat.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * The heart_rate rows (AE_DBHelper).
 */
public class AE_HrtDDO {
    public void save(String mac, BaseDataList.AE_HrtDDat dat) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("msr_time", dat.mMsrTime);
        // parseInt throws NumberFormatException when mHrtRate is null or not a whole number, and
        // then nothing is saved.
        values.put("rate", Integer.parseInt(dat.mHrtRate));
        AE_DBHelper.replace("heart_rate", values);
    }

    /** The readings of the day ("yyyy-MM-dd"), oldest first. */
    public List<BaseDataList.AE_HrtDDat> getLists(String mac, String date) {
        List<BaseDataList.AE_HrtDDat> list = new ArrayList<>();
        // The day is matched on the date part of msr_time. Ordering by the text time is
        // chronological because the format has a fixed width.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT msr_time, rate FROM heart_rate WHERE mac = ?"
                + " AND substr(msr_time, 1, 10) = ? ORDER BY msr_time", new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(date)})) {
            while (c.moveToNext()) {
                BaseDataList.AE_HrtDDat dat = new BaseDataList.AE_HrtDDat();
                dat.mMsrTime = c.getString(0);
                // The rate comes back as digits of the stored integer, so a rate saved as "072" is
                // read as "72".
                dat.mHrtRate = String.valueOf(c.getInt(1));
                list.add(dat);
            }
        }
        return list;
    }
}
