package libs.tjd_module_base.log.core;

import android.util.Log;

/**
 * The modules' debug log. Lines are written only while the level is LEVEL_Debug; callers raise
 * the level around the dumps they want to see and set it back to LEVEL_Error.
 */
public class TJDLog {
    private static final String TAG = "TJDLog";
    private static volatile TJDLogLevel logLevel = TJDLogLevel.LEVEL_Error;

    public static void setLogLevel(TJDLogLevel level) {
        logLevel = level;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (logLevel == TJDLogLevel.LEVEL_Debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
