/*
 * Writes the watch's alarm clocks into table clock through the shared database handle. Each of the
 * five SaveClockN_Data entry points passes its own fixed slot, 0 to 4, to save. save builds one
 * row of column values and inserts it with replace-on-conflict, so a later save of a row that
 * clashes on a unique key overwrites the earlier one.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.db.AE_DBHelper;

/**
 * Keeps the five alarm clocks as last set on the watch (AE_DBHelper, table clock; read by
 * Health_Clock). SaveClockN_Data stores clock N; sw "1" on, repeat and interval as the clock
 * screen gives them, weeks the 8 day flags, hours and minutes as text.
 */
public class ClockDaoImpl {
    /**
     * Created eagerly when the class loads; every getInstance call returns this same object.
     */
    private static final ClockDaoImpl instance = new ClockDaoImpl();

    public static ClockDaoImpl getInstance(Context context) {
        return instance;
    }

    /**
     * The slot stored is fixed by the method name, 0 here, not taken from the idx argument.
     */
    public void SaveClock0_Data(String mac, String idx, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        save(0, mac, sw, repeat, interval, weeks, hours, minutes);
    }

    public void SaveClock1_Data(String mac, String idx, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        save(1, mac, sw, repeat, interval, weeks, hours, minutes);
    }

    public void SaveClock2_Data(String mac, String idx, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        save(2, mac, sw, repeat, interval, weeks, hours, minutes);
    }

    public void SaveClock3_Data(String mac, String idx, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        save(3, mac, sw, repeat, interval, weeks, hours, minutes);
    }

    public void SaveClock4_Data(String mac, String idx, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        save(4, mac, sw, repeat, interval, weeks, hours, minutes);
    }

    /**
     * The common writer behind the five entry points; clock is the slot written to column idx.
     */
    private void save(int clock, String mac, String sw, String repeat, String interval, byte[] weeks, String hours, String minutes) {
        ContentValues values = new ContentValues();
        // The mac goes through AE_DBHelper.arg, the same call the plan queries use for their
        // arguments.
        values.put("mac", AE_DBHelper.arg(mac));
        values.put("idx", clock);
        values.put("sw", sw);
        values.put("repeat_mode", repeat);
        values.put("interval_min", interval);
        // The day flags are stored as a blob, byte for byte as given.
        values.put("weeks", weeks);
        values.put("hours", hours);
        values.put("minutes", minutes);
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint deletes the clashing
        // row and takes its place instead of failing the insert.
        AE_DBHelper.db().insertWithOnConflict("clock", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
