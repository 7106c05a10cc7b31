package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

/**
 * Heart rate and blood pressure: the day's latest stored readings for the health cards, and a
 * blood pressure measurement on the watch (HealthMeasure).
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
            if (!c.moveToFirst()) {
                return null;
            }
            BloodPrsData data = new BloodPrsData();
            data.BloodPrs = c.getInt(0) + "/" + c.getInt(1);
            data.mMsrTime = c.getString(2);
            return data;
        }
    }

    private static Cursor latest(String select, String mac, String date) {
        return AE_DBHelper.db().rawQuery(select + " AND substr(msr_time, 1, 10) = ? ORDER BY msr_time DESC LIMIT 1",
                new String[]{AE_DBHelper.arg(mac), AE_DBHelper.arg(date)});
    }

    /** Measures the blood pressure on the watch; the events are those of HealthMeasure. */
    public static void Get_BldPrsMeasureResult(final BldPrsResultListener listener) {
        HealthMeasure.start(2, new HealthMeasure.Events() {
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

    /** Stops the blood pressure measurement; its listener hears nothing more. */
    public static void ForceClose_HeartrateMeasure() {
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
