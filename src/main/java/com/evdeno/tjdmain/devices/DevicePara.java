/*
 * Keeps the bound watch's address, name and code in one private preferences store; each getter
 * falls back to "", so none returns null.
 */
package com.evdeno.tjdmain.devices;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeno.tjdmain.icentre.ICC;

/**
 * The bound watch: its MAC address, name and code, kept across starts; "" when none is bound.
 */
public class DevicePara {
    /**
     * Looked up again on each call, not cached.
     */
    private static SharedPreferences prefs() {
        return ICC.getApplct().getSharedPreferences("DevicePara", Context.MODE_PRIVATE);
    }

    public static String GetConnectedAddr() {
        return prefs().getString("Addr", "");
    }

    public static String GetConnecteddName() {
        return prefs().getString("Name", "");
    }

    public static String GetConnecteddCode() {
        return prefs().getString("Code", "");
    }

    public static void SaveConnectedAddr(String addr) {
        // Null is stored as "", so a cleared value reads back like one never saved; apply()
        // updates memory at once and writes to disk later.
        prefs().edit().putString("Addr", addr == null ? "" : addr).apply();
    }

    public static void SaveConnectedName(String name) {
        prefs().edit().putString("Name", name == null ? "" : name).apply();
    }

    public static void SaveConnectedCode(String code) {
        prefs().edit().putString("Code", code == null ? "" : code).apply();
    }
}
