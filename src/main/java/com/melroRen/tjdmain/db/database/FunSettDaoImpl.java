/*
 * Stores the watch's function switches as a single row per call in table fun_sett. Every switch
 * arrives as text and is written unchanged beside the watch's mac, using replace-on-conflict.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.db.AE_DBHelper;

/**
 * Keeps the watch's switches as last set (AE_DBHelper, table fun_sett; read by Health_FunSwitch),
 * each "1" on or "0" off.
 */
public class FunSettDaoImpl {
    private static final FunSettDaoImpl instance = new FunSettDaoImpl();

    public static FunSettDaoImpl getInstance(Context context) {
        return instance;
    }

    public void SaveFunSett_Data(String mac, String manage, String sed, String drink, String camera, String antilost,
                                 String sleepTime, String realtimeHr) {
        ContentValues values = new ContentValues();
        // The mac goes through the same AE_DBHelper.arg call used by the other data access
        // classes.
        values.put("mac", AE_DBHelper.arg(mac));
        values.put("manage", manage);
        values.put("sed", sed);
        values.put("drink", drink);
        values.put("camera", camera);
        values.put("antilost", antilost);
        values.put("sleep_time", sleepTime);
        values.put("realtime_hr", realtimeHr);
        // A row that clashes with an existing one on a unique key replaces it, so saving again
        // updates rather than duplicates.
        AE_DBHelper.db().insertWithOnConflict("fun_sett", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
