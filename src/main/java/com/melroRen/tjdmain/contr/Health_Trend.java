package com.melroRen.tjdmain.contr;

import android.database.Cursor;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.tjd_module_base.util.base.DateTimeUtils;

/**
 * Steps and blood pressure over a period ending on a day, from the stored records.
 */
public class Health_Trend {
    /**
     * type 0: the 24 hours of date; 1: the 7 days and 2: the 31 days ending on date; 3: the 12
     * months ending with date's month. Steps are summed a bucket (a day counts the larger of the
     * watch's day total and the sum of its hours), blood pressures averaged; 0 where none.
     */
    public static Health_TrendPageData GetTrendData(String mac, String date, int type) {
        List<String> keys = new ArrayList<>();
        Health_TrendPageData data = new Health_TrendPageData();
        int count = type == 0 ? 24 : type == 1 ? 7 : type == 2 ? 31 : 12;
        for (int i = 0; i < count; i++) {
            String key;
            String label;
            if (type == 0) {
                key = String.format(Locale.US, "%s %02d", date, i);
                label = String.valueOf(i);
            } else if (type == 3) {
                key = TimeUtils.Get_DTStr_iMonth(date, "yyyy-MM", i - count + 1);
                label = key.replace("-", "/");
            } else {
                key = DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", date, i - count + 1);
                label = key.substring(5).replace("-", "/");
            }
            keys.add(key);
            data.xData_step.add(label);
            data.xData_heart.add(label);
            data.YValue_step.add(0);
            data.YValue_bloodpress.add(0);
            data.YValue_bloodpressL.add(0);
        }
        int keyLength = keys.get(0).length();
        String[] args = {AE_DBHelper.arg(mac), keys.get(0), keys.get(count - 1)};

        int[] steps = new int[count];
        if (type == 0) {
            try (Cursor c = AE_DBHelper.db().rawQuery("SELECT hour, steps FROM pedo_hour WHERE mac = ? AND date = ?",
                    new String[]{AE_DBHelper.arg(mac), date})) {
                while (c.moveToNext()) {
                    steps[c.getInt(0)] += c.getInt(1);
                }
            }
        } else {
            String[] days = {args[0], type == 3 ? keys.get(0) + "-01" : keys.get(0), date};
            Map<String, Integer> byDay = new HashMap<>();
            dayTotals("SELECT date, steps FROM pedo_day WHERE mac = ? AND date BETWEEN ? AND ?", days, byDay);
            dayTotals("SELECT date, SUM(steps) FROM pedo_hour WHERE mac = ? AND date BETWEEN ? AND ? GROUP BY date", days, byDay);
            for (Map.Entry<String, Integer> day : byDay.entrySet()) {
                int i = keys.indexOf(day.getKey().substring(0, keyLength));
                if (i >= 0) {
                    steps[i] += day.getValue();
                }
            }
        }
        int max = 0;
        for (int i = 0; i < count; i++) {
            data.YValue_step.set(i, steps[i]);
            max = Math.max(max, steps[i]);
        }
        data.maxSetp = Math.max(1000, (max + 999) / 1000 * 1000);

        String key = "substr(msr_time, 1, " + keyLength + ")";
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT " + key + ", AVG(high), AVG(low) FROM blood_press"
                + " WHERE mac = ? AND high > 0 AND " + key + " BETWEEN ? AND ? GROUP BY " + key, args)) {
            while (c.moveToNext()) {
                int i = keys.indexOf(c.getString(0));
                if (i >= 0) {
                    data.YValue_bloodpress.set(i, Math.round(c.getFloat(1)));
                    data.YValue_bloodpressL.set(i, Math.round(c.getFloat(2)));
                }
            }
        }
        return data;
    }

    /** Keeps the larger steps of each day. */
    private static void dayTotals(String sql, String[] args, Map<String, Integer> byDay) {
        try (Cursor c = AE_DBHelper.db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                byDay.merge(c.getString(0), c.getInt(1), Math::max);
            }
        }
    }

    /** One value a bucket, oldest first, with its axis label (xData_step and xData_heart alike). */
    public static class Health_TrendPageData {
        public List<String> xData_step = new ArrayList<>();
        public List<Number> YValue_step = new ArrayList<>();
        /** The step axis' top: the largest bucket rounded up to thousands, at least 1000. */
        public int maxSetp;
        /** 1 when the step values are tenths; always 0 here. */
        public int YValue_step_unit_flg = 0;
        public List<String> xData_heart = new ArrayList<>();
        /** The high (systolic) values. */
        public ArrayList<Integer> YValue_bloodpress = new ArrayList<>();
        /** The low (diastolic) values. */
        public ArrayList<Integer> YValue_bloodpressL = new ArrayList<>();
    }
}
