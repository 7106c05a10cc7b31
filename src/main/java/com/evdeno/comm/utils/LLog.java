package com.evdeno.comm.utils;

import android.util.Log;

/**
 * Plain debug lines of the link layer: d goes to the Android log, SystemOut to standard output.
 */
public class LLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void SystemOut(String tag, String msg) {
        System.out.println(tag + " " + msg);
    }
}
