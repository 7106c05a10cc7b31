package com.evdeno.lefun.jieli;

import android.content.Context;

import com.evdeno.lefun.Applct;

/**
 * Remembers the firmware file of a JieLi update that has not finished (set when one starts,
 * cleared when it succeeds), so the update can be run again when the watch comes back without
 * its firmware (NewBaseActivity.checkJieLiOTAFailure, DeviceInfoActivity).
 */
public class JieLiOTAFixHelper {
    private static final String PREFS = "jieli_ota", KEY_UFW = "ufw";

    /** The firmware file's path; "" when no update is left unfinished. */
    public static String getJLUfw() {
        return Applct.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UFW, "");
    }

    /** The firmware of the update that starts; null or "" once it succeeded. */
    public static void setJLUfw(String path) {
        Applct.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_UFW, path == null ? "" : path).apply();
    }
}
