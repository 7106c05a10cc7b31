/*
 * Saves sleep-stage changes and lists those recorded within a time range, oldest first.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep_his rows (AE_DBHelper): sleep stages.
 */
public class AE_SlpTHisDO {
    public void save(String mac, BaseDataList.AE_SlpTHis his) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("rcd_time", his.mRcdTime);
        // The mode is stored as an integer; a value that isn't a whole number throws before the
        // save.
        values.put("mode", Integer.parseInt(his.mSlpMode));
        AE_DBHelper.replace("sleep_his", values);
    }

    /** The stages from start to end ("yyyy-MM-dd HH:mm:ss", both included), oldest first. */
    public List<BaseDataList.AE_SlpTHis> getLists(String mac, String start, String end) {
        List<BaseDataList.AE_SlpTHis> list = new ArrayList<>();
        // Only rows whose rcd_time falls in the range come back. A stage that began before start,
        // and is still running at start, is left out. Text comparison works because the time
        // format has a fixed width.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT rcd_time, mode FROM sleep_his WHERE mac = ?"
                        + " AND rcd_time BETWEEN ? AND ? ORDER BY rcd_time",
                new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(start), AE_DBHelper.arg(end)})) {
            while (c.moveToNext()) {
                BaseDataList.AE_SlpTHis his = new BaseDataList.AE_SlpTHis();
                his.mRcdTime = c.getString(0);
                // The mode is read back as the digits of the stored integer, e.g. "1" for light
                // sleep.
                his.mSlpMode = String.valueOf(c.getInt(1));
                list.add(his);
            }
        }
        return list;
    }
}
