package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.enity.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

/**
 * SpO2: a day's stored readings, and a measurement on the watch (HealthMeasure).
 */
public class Health_BldoxyGen {
    /**
     * The day's ("yyyy-MM-dd") readings, oldest first, with the latest in BldOxyGen and mMsrTime
     * (null when the day has none).
     */
    public static BldOxyGenPageData GetBodOxyGenPageData(Context context, String mac, String date) {
        BldOxyGenPageData page = new BldOxyGenPageData();
        for (BldOxyGenData reading : BldOxyGenDaoImpl.getInstance(context).getBldOxyGenData(mac, date, date)) {
            BldOxyGenDiz diz = new BldOxyGenDiz();
            diz.mBldOxyGen = reading.getmBldOxyGen();
            diz.mMsrTime = reading.getmDateTime();
            page.mBldOxyGenDiz.add(diz);
            page.BldOxyGen = diz.mBldOxyGen;
            page.mMsrTime = diz.mMsrTime;
        }
        return page;
    }

    /** Measures the SpO2 on the watch; the events are those of HealthMeasure. */
    public static void Get_BldOxyGenMeasureResult(final BldOxyGenListener listener) {
        HealthMeasure.start(3, new HealthMeasure.Events() {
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

    /** Stops the SpO2 measurement; its listener hears nothing more. */
    public static void ForceClose_BldOxyGenMeasure() {
        HealthMeasure.forceClose(3);
    }

    public interface BldOxyGenListener {
        void OnErr(String EventStr, String ErrInfo);

        void OnOpen(String EventStr);

        void OnClose(String EventStr);

        void OnData(String EventStr, String DataInfo);
    }

    public static class BldOxyGenDiz {
        /** Percent as text. */
        public String mBldOxyGen;
        public String mMsrTime;
    }

    public static class BldOxyGenPageData {
        public String BldOxyGen;
        public String mMsrTime;
        public List<BldOxyGenDiz> mBldOxyGenDiz = new ArrayList<>();
    }
}
