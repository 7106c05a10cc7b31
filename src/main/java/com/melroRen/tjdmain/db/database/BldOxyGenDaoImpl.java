/*
 * Reads one device's stored SpO2 readings for a span of days, either as a count with minimum and
 * maximum or as the readings themselves. Both queries share the same filter and take their
 * arguments from args. A single shared instance serves every caller.
 */
package com.melroRen.tjdmain.db.database;

import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;
import com.melroRen.tjdmain.db.enity.BldOxyGenData;
import com.melroRen.tjdmain.db.statistics.BOMaxMinAvgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SpO2 readings the sync stored (AE_DBHelper, table blood_oxygen), by days: from and to are
 * "yyyy-MM-dd", both included. Readings of 0 count as none.
 */
public class BldOxyGenDaoImpl {
    private static final BldOxyGenDaoImpl instance = new BldOxyGenDaoImpl();

    /**
     * The context is ignored, and every call returns the same instance.
     */
    public static BldOxyGenDaoImpl getInstance(Context context) {
        return instance;
    }

    /** Null when the days have no reading. */
    public BOMaxMinAvgBean getBOMaxMinAvgBeanData(String mac, String from, String to) {
        // substr keeps the date part of msr_time, so BETWEEN compares days as strings and still
        // matches a reading late on the to day.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT COUNT(*), MIN(value), MAX(value) FROM blood_oxygen"
                + " WHERE mac = ? AND value > 0 AND substr(msr_time, 1, 10) BETWEEN ? AND ?", args(mac, from, to))) {
            // With no matching rows MIN and MAX are null, so the count decides between a bean and
            // null.
            return c.moveToFirst() && c.getInt(0) > 0 ? new BOMaxMinAvgBean(c.getInt(1), c.getInt(2)) : null;
        }
    }

    /** The readings, oldest first. */
    public List<BldOxyGenData> getBldOxyGenData(String mac, String from, String to) {
        List<BldOxyGenData> list = new ArrayList<>();
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT value, msr_time FROM blood_oxygen WHERE mac = ? AND value > 0"
                + " AND substr(msr_time, 1, 10) BETWEEN ? AND ? ORDER BY msr_time", args(mac, from, to))) {
            while (c.moveToNext()) {
                list.add(new BldOxyGenData(String.valueOf(c.getInt(0)), c.getString(1)));
            }
        }
        return list;
    }

    private static String[] args(String mac, String from, String to) {
        return new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(from), AE_DBHelper.arg(to)};
    }
}
