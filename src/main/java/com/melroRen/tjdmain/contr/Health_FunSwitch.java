/*
 * Reads the watch's last saved function switches for one address from the fun_sett table and turns
 * them into booleans. Only the first matching row counts, and with no row every switch stays
 * false.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

/**
 * The watch's switches as last set (FunSettDaoImpl, table fun_sett).
 */
public class Health_FunSwitch {
    /** All off when they were never set. */
    public static FunSwitchData GetSwitchData(Context context, String mac) {
        FunSwitchData data = new FunSwitchData();
        // The column order here fixes the getString indexes below, so changing one means changing
        // the other.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT manage, sed, drink, antilost, sleep_time, realtime_hr"
                + " FROM fun_sett WHERE mac = ?", new String[]{AE_DBHelper.arg(mac)})) {
            if (c.moveToFirst()) {
                // A switch is on only when its column holds exactly "1".
                data.mSW_manage = "1".equals(c.getString(0));
                data.mSW_sed = "1".equals(c.getString(1));
                data.mSW_drink = "1".equals(c.getString(2));
                data.mSW_antilost = "1".equals(c.getString(3));
                data.mSW_sleep_time = "1".equals(c.getString(4));
                data.mSW_realtime_hr = "1".equals(c.getString(5));
            }
        }
        return data;
    }

    /** The switches as BractletFuncSet.FuncSetData has them (hand light is mSW_manage). */
    public static class FunSwitchData {
        /**
         * Unlike FuncSetData, this class has no camera switch.
         */
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_antilost;
        public boolean mSW_sleep_time;
        public boolean mSW_realtime_hr;
    }
}
