package com.melroRen.tjdmain.contr;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.util.base.DateTimeUtils;

/**
 * A night's sleep from the stored stages (AE_DBHelper, sleep_his).
 */
public class Health_Sleep {
    /**
     * The night from date startTime ("22:00:00") to endTime ("10:00:00"), on the next day when it
     * is not later than startTime; null when it has no stage. Each stage lasts until the next one
     * (the last ends the night); the total is deep plus light sleep.
     */
    public static HealthSleepData GetSleep_Data(String mac, String date, String startTime, String endTime) {
        String endDate = endTime.compareTo(startTime) > 0 ? date : DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", date, 1);
        List<BaseDataList.AE_SlpTHis> stages = new AE_SlpTHisDO().getLists(mac, date + " " + startTime, endDate + " " + endTime);
        if (stages.isEmpty()) {
            return null;
        }
        long[] minutes = new long[3];
        for (int i = 0; i + 1 < stages.size(); i++) {
            int mode = Integer.parseInt(stages.get(i).mSlpMode);
            if (mode >= 0 && mode < 3) {
                minutes[mode] += TimeUtils.GetDiffTMSec_inDTStr(stages.get(i).mRcdTime, stages.get(i + 1).mRcdTime) / 60000;
            }
        }
        HealthSleepData data = new HealthSleepData();
        data.mDate = date;
        data.awakeHour = hours(minutes[0]);
        data.awakeMinute = mins(minutes[0]);
        data.lightHour = hours(minutes[1]);
        data.lightMinute = mins(minutes[1]);
        data.deepHour = hours(minutes[2]);
        data.deepMinute = mins(minutes[2]);
        data.sumHour = hours(minutes[1] + minutes[2]);
        data.sumMinute = mins(minutes[1] + minutes[2]);
        data.Light = minutes[1];
        data.Deep = minutes[2];
        return data;
    }

    private static String hours(long minutes) {
        return String.valueOf(minutes / 60);
    }

    private static String mins(long minutes) {
        return String.format(Locale.US, "%02d", minutes % 60);
    }

    /** The night starting on mDate; times as text ("7", "05"), Deep and Light in minutes. */
    public static class HealthSleepData {
        public String mDate;
        public String sumHour, sumMinute;
        public String awakeHour, awakeMinute;
        public String lightHour, lightMinute;
        public String deepHour, deepMinute;
        public float Deep;
        public float Light;
    }
}
