/*
 * Converts minute counts held as text into hour-and-minute labels.
 */
package com.evdeno.lefun.newVersion.utils;

import java.util.Locale;

//只是用来处理文本和数字转换的
public class TextNumberUtils {

    /**
     * 把文本的分钟转换成小时+分钟
     * 比如120分钟 转换成 2H00M
     * 87分钟，转换成1H27M
     */
    public static String getHMByMinute(String data) {
        // Invalid text throws NumberFormatException; Locale.US keeps ASCII digits, so 5 gives
        // "0H05M".
        int minute = Integer.parseInt(data);
        return String.format(Locale.US, "%dH%02dM", minute / 60, minute % 60);
    }
}
