package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate and blood pressure: the day's latest stored readings for the health cards, the day's
 * blood pressures, and a heart rate or blood pressure measurement on the watch (HealthMeasure).
 */
public class Health_HeartBldPrs {
    /** The day's ("yyyy-MM-dd") latest heart rate; null when it has none. */
    public static HeartPageData GetHeartPageData(Context context, String mac, String date) {
        try (Cursor c = latest("SELECT rate, msr_time FROM heart_rate WHERE mac = ? AND rate > 0", mac, date)) {
            if (!c.moveToFirst()) {
                return null;
            }
            HeartPageData data = new HeartPageData();
            data.HeartRate = String.valueOf(c.getInt(0));
            data.mMsrTime = c.getString(1);
            return data;
        }
    }

    /** The day's ("yyyy-MM-dd") latest blood pressure; null when it has none. */
    public static BloodPrsData GetBldPrsPageData(Context context, String mac, String date) {
        try (Cursor c = latest("SELECT low, high, msr_time FROM blood_press WHERE mac = ? AND high > 0", mac, date)) {
            return c.moveToFirst() ? bloodPrs(c) : null;
        }
    }

    /** The day's ("yyyy-MM-dd") blood pressures, oldest first. */
    public static List<BloodPrsData> GetBldPrsList(Context context, String mac, String date) {
        List<BloodPrsData> list = new ArrayList<>();
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT low, high, msr_time FROM blood_press WHERE mac = ? AND high > 0"
                + " AND substr(msr_time, 1, 10) = ? ORDER BY msr_time", new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(date)})) {
            while (c.moveToNext()) {
                list.add(bloodPrs(c));
            }
        }
        return list;
    }

    private static BloodPrsData bloodPrs(Cursor c) {
        BloodPrsData data = new BloodPrsData();
        data.BloodPrs = c.getInt(0) + "/" + c.getInt(1);
        data.mMsrTime = c.getString(2);
        return data;
    }

    private static Cursor latest(String select, String mac, String date) {
        return AE_DBHelper.db().rawQuery(select + " AND substr(msr_time, 1, 10) = ? ORDER BY msr_time DESC LIMIT 1",
                new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(date)});
    }

    /** Measures the heart rate on the watch; the events are those of HealthMeasure. */
    public static void Get_HeartRateMeasureResult(BldPrsResultListener listener) {
        measure(1, listener);
    }

    /** Measures the blood pressure on the watch; the events are those of HealthMeasure. */
    public static void Get_BldPrsMeasureResult(BldPrsResultListener listener) {
        measure(2, listener);
    }

    private static void measure(int kind, final BldPrsResultListener listener) {
        HealthMeasure.start(kind, new HealthMeasure.Events() {
            public void OnErr(String event, String info) {
                listener.OnErr(event, info);
            }

            public void OnOpen(String event) {
                listener.OnOpen(event);
            }

            public void OnData(String event, String data) {
                listener.OnData(event, data);
            }
        });
    }

    /** Stops the heart rate or blood pressure measurement; its listener hears nothing more. */
    public static void ForceClose_HeartrateMeasure() {
        HealthMeasure.forceClose(1);
        HealthMeasure.forceClose(2);
    }

    public interface BldPrsResultListener {
        void OnErr(String EventStr, String ErrInfo);

        void OnOpen(String EventStr);

        void OnClose(String EventStr);

        void OnData(String EventStr, String DataInfo);
    }

    public static class HeartPageData {
        /** bpm as text. */
        public String HeartRate;
        public String mMsrTime;
    }

    public static class BloodPrsData {
        /** "low/high" mmHg. */
        public String BloodPrs;
        public String mMsrTime;
    }
}
