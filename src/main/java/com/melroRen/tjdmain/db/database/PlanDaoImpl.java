/*
 * Reads and writes the plans in table plan through the shared database handle. Both getRecord
 * forms run one SELECT through query, which maps each cursor row into a RecordData by column
 * position. Saves and updates share the same column builder, values; updates and deletes locate
 * their row by its id.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;
import com.melroRen.tjdmain.db.enity.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's plans of each watch (AE_DBHelper, table plan), in order of their notice time.
 */
public class PlanDaoImpl {
    private static final PlanDaoImpl instance = new PlanDaoImpl();
    /**
     * query reads columns by index 0 to 7, so this column order and the setters in query must
     * change together.
     */
    private static final String COLUMNS = "SELECT id, mac, title, body, create_time, notice_time, plan_em, plan_flag FROM plan";

    public static PlanDaoImpl getInstance(Context context) {
        return instance;
    }

    /** All plans of the watch. */
    public List<RecordData> getRecord(String mac) {
        // Plans with the same notice time come back in id order, so the list order is stable.
        return query(COLUMNS + " WHERE mac = ? ORDER BY notice_time, id", AE_DBHelper.arg(mac));
    }

    /** The plans that remind on the day ("yyyy-MM-dd"). */
    public List<RecordData> getRecord(String mac, String date) {
        // substr(notice_time, 1, 10) keeps the first ten characters, so a "yyyy-MM-dd HH:mm"
        // notice time matches on its day part alone.
        return query(COLUMNS + " WHERE mac = ? AND substr(notice_time, 1, 10) = ? ORDER BY notice_time, id",
                AE_DBHelper.arg(mac), AE_DBHelper.arg(date));
    }

    /**
     * The row's id is not set here, and the mac is added after the shared values because updates
     * never change it.
     */
    public void SavePlan(String mac, String title, String body, String createTime, String noticeTime, String planEm, String planFlag) {
        ContentValues values = values(title, body, createTime, noticeTime, planEm, planFlag);
        values.put("mac", AE_DBHelper.arg(mac));
        AE_DBHelper.db().insert("plan", null, values);
    }

    /**
     * The mac is left untouched; if no row has this id, nothing changes and no error is raised.
     */
    public void upDatePlan(String title, String body, String createTime, String noticeTime, String id, String planEm, String planFlag) {
        AE_DBHelper.db().update("plan", values(title, body, createTime, noticeTime, planEm, planFlag), "id = ?", new String[]{id});
    }

    public void deletePlan(String id) {
        AE_DBHelper.db().delete("plan", "id = ?", new String[]{id});
    }

    private static ContentValues values(String title, String body, String createTime, String noticeTime, String planEm, String planFlag) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("create_time", createTime);
        values.put("notice_time", noticeTime);
        values.put("plan_em", planEm);
        values.put("plan_flag", planFlag);
        return values;
    }

    /**
     * The cursor is closed by try-with-resources even if mapping a row throws; no matching rows
     * gives an empty list, never null.
     */
    private static List<RecordData> query(String sql, String... args) {
        List<RecordData> list = new ArrayList<>();
        try (Cursor c = AE_DBHelper.db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                RecordData record = new RecordData();
                record.setId(c.getInt(0));
                record.setTempAddr(c.getString(1));
                record.setTitleName(c.getString(2));
                record.setTextBody(c.getString(3));
                record.setCreateTime(c.getString(4));
                record.setNoticeTime(c.getString(5));
                record.setPlanEm(c.getString(6));
                record.setPlanFlag(c.getString(7));
                list.add(record);
            }
        }
        return list;
    }
}
