/*
 * Sets up logging for both JL Bluetooth libraries from one call.
 */
package com.evdeno.lefun.newVersion.utils;

import android.content.Context;

import com.jieli.jl_rcsp.util.JL_Log;

public class WLog extends JL_Log {

    public static void configureLog(Context context, boolean debug, boolean enableWriteFile) {
        JL_Log.configureLog(context, debug, enableWriteFile);

        // The connect library only gets the debug flag; with file output on, its lines go through
        // addLogOutput, which WLog inherits from JL_Log.
        com.jieli.bluetooth_connect.util.JL_Log.setLog(debug);
        if (enableWriteFile) {
            com.jieli.bluetooth_connect.util.JL_Log.setLogOutput(WLog::addLogOutput);
        } else {
            com.jieli.bluetooth_connect.util.JL_Log.setLogOutput(null);
        }
    }
}
