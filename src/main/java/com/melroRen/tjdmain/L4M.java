package com.melroRen.tjdmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.IC_Sport;

/**
 * The watch link as the screens see it: the bound watch and its link state, the user's profile
 * (kept across starts), and the two result listener slots: SetResultListener for the screen that
 * sent the last command (replaced on each call), SetResultListener2 for the app's permanent one.
 */
public class L4M {
    private static String lockPage = null;

    private static SharedPreferences prefs() {
        return ICC.getApplct().getSharedPreferences("L4M", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    //=== the bound watch ======================================================
    /** "" when no watch is bound. */
    public static String GetConnectedMAC() {
        return BTManager.GetConnectedAddr();
    }

    public static String GetConnecteddName() {
        return BTManager.GetConnecteddName();
    }

    /** 0 disconnected, 1 connecting, 2 connected. */
    public static int Get_Connect_flag() {
        return BTManager.getInstance().Get_Connect_flag();
    }

    public static void SaveBatvalue(String value) {
        put("Batvalue", value);
    }

    //=== the user's profile ===================================================
    /** "CM KG" (metric, the default) or "IN LB". */
    public static String GetUser_Unit() {
        return get("User_Unit", "CM KG");
    }

    public static void SaveUser_Unit(String unit) {
        put("User_Unit", unit);
    }

    /** "24" (the default) or "12". */
    public static String GetUser_TimeMode() {
        return get("User_TimeMode", "24");
    }

    public static void SaveUser_TimeMode(String mode) {
        put("User_TimeMode", mode);
    }

    public static String GetUserName() {
        return get("UserName", "");
    }

    public static void SaveUserName(String name) {
        put("UserName", name);
    }

    /** "yyyy-MM-dd", "" when not set. */
    public static String GetUser_Birthday_Fix() {
        return get("User_Birthday_Fix", "");
    }

    public static void SaveUser_Birthday_Fix(String birthday) {
        put("User_Birthday_Fix", birthday);
    }

    /** "1" male (the default), "0" female. */
    public static String GetUser_Gender() {
        return get("User_Gender", "1");
    }

    public static void SaveUser_Gender(String gender) {
        put("User_Gender", gender);
    }

    /** Centimetres as text ("170.0"), "" when not set. */
    public static String GetUser_Height_Fix() {
        return get("User_Height_Fix", "");
    }

    public static void SaveUser_Height_Fix(String height) {
        put("User_Height_Fix", height);
    }

    /** Kilograms as text ("60.0"), "" when not set. */
    public static String GetUser_Weight_Fix() {
        return get("User_Weight_Fix", "");
    }

    public static void SaveUser_Weight_Fix(String weight) {
        put("User_Weight_Fix", weight);
    }

    //=== sport ================================================================
    /** The running track's id, null when none was started. */
    public static String InTrack() {
        return IC_Sport.GetTrackID_now();
    }

    /** The sport screen is locked under this title until BTClearLockPage. */
    public static void BTSetLockPage(String pageTitle) {
        lockPage = pageTitle;
    }

    public static void BTClearLockPage() {
        lockPage = null;
    }

    public static class BTIcc_Sport extends IC_Sport {
    }

    //=== results ==============================================================
    public static void SetResultListener(BTResultListenr listener) {
        BTManager.getInstance().SetPPListener(listener);
    }

    public static void SetResultListener2(OnFixPathCallback listener) {
        BTManager.getInstance().SetPPListener2(listener);
    }

    /** A screen's listener: On_Result(type, state, data) of each reply (see BtPP_CH). */
    public static abstract class BTResultListenr extends BtPP_CH.BTPP_Listener {
    }

    /** The app's listener: the results, and Pro(kind, index, text) of the syncs and frames. */
    public static abstract class OnFixPathCallback extends BtPP_CH.BTPP_Listener {
    }

    /**
     * A receiver of the link state (register it for ICC_Contents.ToUi): OnRec(watch name, state),
     * state one of "Connecting", "BT_BLE_Connected", "ConnFail", "Disconn", "close". ToUi intents
     * without a state (the watch's requests on ToUi_D1) don't reach it.
     */
    public static abstract class BTStReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(ICC_Contents.ToUi_D0);
            if (state != null) {
                OnRec(GetConnecteddName(), state);
            }
        }

        public abstract void OnRec(String devName, String state);
    }
}
