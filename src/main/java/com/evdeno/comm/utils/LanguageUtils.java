package com.evdeno.comm.utils;

import java.util.Locale;

/**
 * The phone's language as the watch is told it: the lower-case ISO 639 code, "zh" for Chinese.
 */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.US);
    }
}
