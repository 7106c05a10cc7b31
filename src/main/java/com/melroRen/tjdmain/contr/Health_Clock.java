/*
 * Reads the alarm clocks stored for one watch address from the clock table in AE_DBHelper's
 * database. GetTempClockAllData always fills a fixed five-slot summary and uses defaults for slots
 * with no row. GetTempClockData fetches the repeat settings of a single slot. Both close their
 * cursors through try-with-resources.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

/**
 * The five alarm clocks as last set on the watch (ClockDaoImpl, table clock).
 */
public class Health_Clock {
    /** Times and switches of clocks 0..4; a clock never set reads "00":"00", off. */
    public static ClockAllData GetTempClockAllData(Context context, String mac) {
        ClockAllData all = new ClockAllData();
        String[][] clocks = new String[5][];
        // Rows come back in no set order, so if two rows share an idx, the one read last
        // overwrites the earlier one.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT idx, hours, minutes, sw FROM clock WHERE mac = ?",
                new String[]{AE_DBHelper.arg(mac)})) {
            while (c.moveToNext()) {
                // Indexes outside 0..4 are skipped so they can't overrun the five-slot array.
                if (c.getInt(0) >= 0 && c.getInt(0) < 5) {
                    clocks[c.getInt(0)] = new String[]{c.getString(1), c.getString(2), c.getString(3)};
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            if (clocks[i] == null) {
                // A slot with no row gets hour "00", minute "00" and switch "0", which reads as
                // off below.
                clocks[i] = new String[]{"00", "00", "0"};
            }
        }
        all.mHour0 = clocks[0][0];
        all.mMinute0 = clocks[0][1];
        // Only the exact text "1" turns a switch on. "0", null or any other value reads as off.
        all.mSW0 = "1".equals(clocks[0][2]);
        all.mHour1 = clocks[1][0];
        all.mMinute1 = clocks[1][1];
        all.mSW1 = "1".equals(clocks[1][2]);
        all.mHour2 = clocks[2][0];
        all.mMinute2 = clocks[2][1];
        all.mSW2 = "1".equals(clocks[2][2]);
        all.mHour3 = clocks[3][0];
        all.mMinute3 = clocks[3][1];
        all.mSW3 = "1".equals(clocks[3][2]);
        all.mHour4 = clocks[4][0];
        all.mMinute4 = clocks[4][1];
        all.mSW4 = "1".equals(clocks[4][2]);
        return all;
    }

    /** Repeat, interval and day flags of clock idx; null fields when it was never set. */
    public static ClockPageData GetTempClockData(Context context, String mac, int idx) {
        ClockPageData page = new ClockPageData();
        // Only the first matching row is used. With no row, all three fields stay null.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT repeat_mode, interval_min, weeks FROM clock WHERE mac = ? AND idx = ?",
                new String[]{AE_DBHelper.arg(mac), String.valueOf(idx)})) {
            if (c.moveToFirst()) {
                page.mRepeat = c.getString(0);
                page.mInterval = c.getString(1);
                // The weeks blob is returned as stored, and it is null when the column is null.
                page.mWeeks = c.getBlob(2);
            }
        }
        return page;
    }

    public static class ClockAllData {
        public String mHour0, mHour1, mHour2, mHour3, mHour4;
        public String mMinute0, mMinute1, mMinute2, mMinute3, mMinute4;
        public boolean mSW0, mSW1, mSW2, mSW3, mSW4;
    }

    public static class ClockPageData {
        public String mRepeat;
        /** Minutes between rings, as text. */
        public String mInterval;
        /** 8 day flags (AlarmClock.AlarmClockData.weeks). */
        public byte[] mWeeks;
    }
}
