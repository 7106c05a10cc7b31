package com.jieli.bluetooth_connect.util;

import android.util.Log;

/**
 * Stand-in for the log of JieLi's Bluetooth connection module (not served): to logcat when on,
 * and to the output set (e.g. the RCSP log's file).
 */
public class JL_Log {
    private static boolean log = false;
    private static ILogOutput output = null;

    public interface ILogOutput {
        void output(String text);
    }

    public static void setLog(boolean on) {
        log = on;
    }

    public static void setLogOutput(ILogOutput logOutput) {
        output = logOutput;
    }

    public static void d(String tag, String msg) {
        if (log) {
            Log.d(tag, msg);
        }
        ILogOutput o = output;
        if (o != null) {
            o.output(tag + ": " + msg);
        }
    }
}
