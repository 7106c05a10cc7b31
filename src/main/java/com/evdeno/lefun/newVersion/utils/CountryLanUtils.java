/*
 * Reads the country and language of the JVM's default locale.
 */
package com.evdeno.lefun.newVersion.utils;

import java.util.Locale;

public class CountryLanUtils {
    public static boolean isCN_ZH(){
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // Both must match exactly and by case, so zh_TW or en_CN return false.
        return "CN".equals(country) && "zh".equals(language);
    }

    public static String getCountry(){
        return Locale.getDefault().getCountry();
    }

    public static String getLan(){
        return Locale.getDefault().getLanguage();
    }
}
