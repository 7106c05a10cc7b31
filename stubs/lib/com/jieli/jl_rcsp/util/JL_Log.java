package com.jieli.jl_rcsp.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for JieLi's log (the vendor's SDK is not served): to logcat when debug is on, and to
 * a file (jl_log.txt in the app's files) while writing is on.
 */
public class JL_Log {
    private static boolean debug = false;
    private static File logFile = null;

    public static void configureLog(Context context, boolean isDebug, boolean enableWriteFile) {
        debug = isDebug;
        logFile = enableWriteFile ? new File(context.getFilesDir(), "jl_log.txt") : null;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        addLogOutput(tag + ": " + msg);
    }

    /** Appends a line to the log file, while writing is on. */
    public static void addLogOutput(String text) {
        File file = logFile;
        if (file == null) {
            return;
        }
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(text + "\n");
        } catch (IOException ignored) {
        }
    }
}
