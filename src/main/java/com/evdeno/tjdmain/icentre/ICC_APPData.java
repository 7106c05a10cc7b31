package com.evdeno.tjdmain.icentre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (one store, also reached as AppIC.SData()): the notification push
 * switches ("pushMsg_*", 1 = on when never set) and the like.
 */
public class ICC_APPData {
    private static final ICC_APPData instance = new ICC_APPData();

    public static ICC_APPData GetInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ICC.getApplct().getSharedPreferences("ICC_APPData", Context.MODE_PRIVATE);
    }

    public int getIntDataDefault_1(String key) {
        return prefs().getInt(key, 1);
    }

    public void setIntData(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void setStringData(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
