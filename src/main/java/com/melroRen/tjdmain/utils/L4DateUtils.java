package com.melroRen.tjdmain.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date and time as the records and plans store them (phone's local time).
 */
public class L4DateUtils {
    /** Today, "yyyy-MM-dd". */
    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    /** Now, "yyyy-MM-dd HH:mm" (the form of a plan's notice time). */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm");
    }

    /** This year, "2024". */
    public static String getYear() {
        return format("yyyy");
    }

    /** A date with its month and day zero-padded: "2024-3-5" gives "2024-03-05". */
    public static String getDate_1to01(String date) {
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return date;
        }
        return parts[0] + "-" + pad(parts[1]) + "-" + pad(parts[2]);
    }

    private static String pad(String part) {
        return part.length() == 1 ? "0" + part : part;
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
