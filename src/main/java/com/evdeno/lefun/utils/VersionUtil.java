/*
 * Reads this app's PackageInfo from the PackageManager; the name getter falls back to "" and the
 * code getter to 0 when the lookup throws.
 */
package com.evdeno.lefun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, as the manifest declares it.
 */
public class VersionUtil {

    public static String getVerName(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getInfo(Context context) {
        try {
            // Flags 0 are enough, since only the version name and code are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
