package libs.tjd_module_net.log;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The network module's log lines, written through TJDLog (so only while its level is Debug).
 */
public class TJDNetLog {
    private static final String TAG = "TJDNetLog";

    public static void log(String msg) {
        TJDLog.log(TAG, msg);
    }
}
