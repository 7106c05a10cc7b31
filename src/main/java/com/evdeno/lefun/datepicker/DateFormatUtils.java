package com.evdeno.lefun.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts of the pickers: "yyyy-MM-dd HH:mm" with the time, "yyyy-MM-dd" without.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.US)
                .format(timestamp);
    }

    /** The time of the text, or -1 when it isn't in the form. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.US)
                    .parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
