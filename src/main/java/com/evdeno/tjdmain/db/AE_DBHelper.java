package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdeno.tjdmain.icentre.ICC;

/**
 * The watch records, in SQLite file "watch_records.db". Every row belongs to a watch by its
 * MAC ("mac", upper case with colons, as bound) or, for tracks, its device code ("dev_code", the
 * MAC or "" on TFit builds). Times are text "yyyy-MM-dd HH:mm:ss" in the phone's local time, dates
 * "yyyy-MM-dd"; a record sent again replaces the stored one (same key).
 *
 * dev_info     (mac PK, dev_type, hw_ver, sw_ver, vendor, platform INT, function INT, other_function)
 *              the watch's device report: type code "41313001", versions "1.9", vendor code,
 *              platform 0 its own / 1 JieLi / 2 Realtek DFU / 3 Phy / 4 Telink, function bits (see
 *              Dev.IsFunction), other_function the 5A1451 feature report as upper hex.
 * pedo_hour    (mac, date, hour INT 0..23, steps INT, distance INT metres, energy INT kcal)
 *              PK (mac, date, hour): steps by hour.
 * pedo_day     (mac, date, steps INT, distance INT metres, energy INT kcal) PK (mac, date):
 *              the watch's day totals.
 * sleep_his    (mac, rcd_time, mode INT) PK (mac, rcd_time): sleep stages, each lasting until the
 *              next row; mode 0 awake, 1 light, 2 deep (BaseDataList.AE_SlpTHis).
 * heart_rate   (mac, msr_time, rate INT bpm) PK (mac, msr_time) (BaseDataList.AE_HrtDDat).
 * blood_press  (mac, msr_time, high INT, low INT mmHg) PK (mac, msr_time).
 * blood_oxygen (mac, msr_time, value INT percent) PK (mac, msr_time).
 * track_info   (dev_code, track_id, name, start_time, end_time, total_point, sum_dist km,
 *              avrg_speed, avrg_height, sum_energy) PK (dev_code, track_id): one sport track's
 *              summary, as text (BaseDataList.UsrTrackInfo).
 * track_his    (dev_code, track_id, rcd_time, lon, lat, speed, height, angle, star_num): the
 *              track's points in order of rcd_time, as text (BaseDataList.UsrTrackHis).
 * clock        (mac, idx INT 0..4, sw, repeat_mode, interval_min, weeks BLOB, hours, minutes)
 *              PK (mac, idx): the alarm clocks as last set on the watch, as text ("1" on; weeks
 *              the 8 day flags of AlarmClock.AlarmClockData) (ClockDaoImpl).
 * fun_sett     (mac PK, manage, sed, drink, camera, antilost, sleep_time, realtime_hr): the
 *              watch's switches as last set, "1" on / "0" off (FunSettDaoImpl).
 * plan         (id INTEGER PK AUTOINCREMENT, mac, title, body, create_time, notice_time, plan_em,
 *              plan_flag): the user's plans; times "yyyy-MM-dd HH:mm", plan_em the repeat "0"..
 *              "3", plan_flag the level "0".."2" (PlanDaoImpl, RecordData).
 */
public class AE_DBHelper extends SQLiteOpenHelper {
    private static AE_DBHelper helper;
    private static Context helperContext;

    private AE_DBHelper(Context context) {
        super(context, "watch_records.db", null, 1);
    }

    /** The database of the running application. */
    public static synchronized SQLiteDatabase db() {
        Context context = ICC.getApplct();
        if (helper == null || helperContext != context) {
            helper = new AE_DBHelper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /** A value as a query argument: null as "". */
    public static String arg(String value) {
        return value == null ? "" : value;
    }

    static void replace(String table, ContentValues values) {
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dev_info (mac TEXT PRIMARY KEY, dev_type TEXT, hw_ver TEXT, sw_ver TEXT,"
                + " vendor TEXT, platform INTEGER, function INTEGER, other_function TEXT)");
        db.execSQL("CREATE TABLE pedo_hour (mac TEXT, date TEXT, hour INTEGER, steps INTEGER, distance INTEGER,"
                + " energy INTEGER, PRIMARY KEY (mac, date, hour))");
        db.execSQL("CREATE TABLE pedo_day (mac TEXT, date TEXT, steps INTEGER, distance INTEGER, energy INTEGER,"
                + " PRIMARY KEY (mac, date))");
        db.execSQL("CREATE TABLE sleep_his (mac TEXT, rcd_time TEXT, mode INTEGER, PRIMARY KEY (mac, rcd_time))");
        db.execSQL("CREATE TABLE heart_rate (mac TEXT, msr_time TEXT, rate INTEGER, PRIMARY KEY (mac, msr_time))");
        db.execSQL("CREATE TABLE blood_press (mac TEXT, msr_time TEXT, high INTEGER, low INTEGER,"
                + " PRIMARY KEY (mac, msr_time))");
        db.execSQL("CREATE TABLE blood_oxygen (mac TEXT, msr_time TEXT, value INTEGER, PRIMARY KEY (mac, msr_time))");
        db.execSQL("CREATE TABLE track_info (dev_code TEXT, track_id TEXT, name TEXT, start_time TEXT, end_time TEXT,"
                + " total_point TEXT, sum_dist TEXT, avrg_speed TEXT, avrg_height TEXT, sum_energy TEXT,"
                + " PRIMARY KEY (dev_code, track_id))");
        db.execSQL("CREATE TABLE track_his (dev_code TEXT, track_id TEXT, rcd_time TEXT, lon TEXT, lat TEXT,"
                + " speed TEXT, height TEXT, angle TEXT, star_num TEXT)");
        db.execSQL("CREATE TABLE clock (mac TEXT, idx INTEGER, sw TEXT, repeat_mode TEXT, interval_min TEXT, weeks BLOB,"
                + " hours TEXT, minutes TEXT, PRIMARY KEY (mac, idx))");
        db.execSQL("CREATE TABLE fun_sett (mac TEXT PRIMARY KEY, manage TEXT, sed TEXT, drink TEXT, camera TEXT,"
                + " antilost TEXT, sleep_time TEXT, realtime_hr TEXT)");
        db.execSQL("CREATE TABLE plan (id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, title TEXT, body TEXT,"
                + " create_time TEXT, notice_time TEXT, plan_em TEXT, plan_flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
