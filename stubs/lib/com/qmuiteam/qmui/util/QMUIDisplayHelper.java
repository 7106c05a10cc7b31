package com.qmuiteam.qmui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for QMUI's QMUIDisplayHelper. QMUI 2.0.1 is served, but its resources need appcompat
 * 1.3.1, material and constraintlayout, whose resources Debian's aapt can't link, and its
 * QMUILoadingView reads QMUI's own R; so both classes the app uses are written here: dp to pixels
 * and the screen size.
 */
public final class QMUIDisplayHelper {
    private QMUIDisplayHelper() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
