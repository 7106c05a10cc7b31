package com.evdeno.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date-text arithmetic of the stored records ("yyyy-MM-dd HH:mm:ss" and its prefixes).
 */
public class TimeUtils {

    /**
     * The date months away from the given one, in the given pattern. Example: ("2024-03-15",
     * "yyyy-MM", -2) gives "2024-01". A text that doesn't parse is returned as it is.
     */
    public static String Get_DTStr_iMonth(String date, String pattern, int months) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }

    /**
     * Milliseconds from start to end, both "yyyy-MM-dd HH:mm:ss". Example: "2024-03-15 22:00:00"
     * to "2024-03-15 22:30:00" gives 1800000. 0 when either doesn't parse.
     */
    public static long GetDiffTMSec_inDTStr(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A running stopwatch: started when made (ss_MSec), Update gives the milliseconds so far, End
     * stops it at ee_MSec and gives the total.
     */
    public static class VtUpMTick {
        public long ss_MSec;
        public long ee_MSec;

        public VtUpMTick() {
            ss_MSec = System.currentTimeMillis();
        }

        public long Update() {
            return System.currentTimeMillis() - ss_MSec;
        }

        public long End() {
            ee_MSec = System.currentTimeMillis();
            return ee_MSec - ss_MSec;
        }
    }
}
