/*
 * Static helpers that read and write integers in a private SharedPreferences file owned by the
 * application instance.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeno.lefun.Applct;

public class MsgEnableHelper {
    private static final String SHAREDNAME = "zgfit_xml_message_cfg";

    public static boolean putInt(String key, int value) {
        SharedPreferences sp = Applct.getInstance().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences sp = Applct.getInstance().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        // A key that was never written reads as 1.
        return sp.getInt(key, 1);
    }
}
