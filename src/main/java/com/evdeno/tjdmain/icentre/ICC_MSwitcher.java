/*
 * Sends Android broadcasts that carry data between parts of the app: outgoing Bluetooth payloads,
 * strings for the UI, activity status messages and received Bluetooth data. Each method builds an
 * Intent whose action and extra keys come from ICC_Contents, and sends it with sendBroadcast.
 * Overloads without a Context use the application context obtained through ICC.getApplct(). No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 这里只放置广播等发送数据
 */
public class ICC_MSwitcher {
    /**
     * Sends a bare broadcast with the given action and no extras, so receivers can only react to
     * the action itself.
     */
    public static void broadcast_action(Context context, String act) {
        Intent intent = new Intent(act);
        context.sendBroadcast(intent);
    }

    /**
     * 广播发送数据
     *
     * @param context   上下文
     * @param extra_key 键值(未使用)
     * @param dataStr   数据
     */
    public static void broadcast_Data(Context context, String extra_key, String[] dataStr) {
        Intent intent = new Intent(ICC_Contents.BT_SendDATA);
        // The array goes out as a String[] extra under BT_SendDATA_D0, so receivers must read it
        // back with getStringArrayExtra.
        intent.putExtra(ICC_Contents.BT_SendDATA_D0, dataStr);
        context.sendBroadcast(intent);
    }

    public static void broadcast_Data(String extra_key, String[] dataStr) {
        // Logs the payload as JSON, for example ["a","b"], then sends it the same way as the
        // overload above but through the application context.
        TJDLog.log("广播 发送数据 = "+new Gson().toJson(dataStr));
        Context context = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.BT_SendDATA);
        intent.putExtra(ICC_Contents.BT_SendDATA_D0, dataStr);
        context.sendBroadcast(intent);
    }


    /**
     * 广播发送字符串给Ui
     *
     * @param context 上下文
     * @param str     字符串
     */
    public static void broadcastToUi(Context context, String str) {
        Intent intent = new Intent(ICC_Contents.ToUi);
        intent.putExtra(ICC_Contents.ToUi_D0, str);
        context.sendBroadcast(intent);
    }

    public static void broadcastToUi(String str) {
        Context context = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.ToUi);
        intent.putExtra(ICC_Contents.ToUi_D0, str);
        context.sendBroadcast(intent);
    }

    /**
     * 以指定的键广播字符串给Ui
     *
     * @param key  键
     * @param time 值
     */
    public static void broadcastToUi(String key, String time) {
        Context context = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.ToUi);
        // Uses the caller's key instead of ToUi_D0 under the same ToUi action, so a receiver must
        // know that key to find the value.
        intent.putExtra(key, time);
        context.sendBroadcast(intent);
    }

    /**
     * 更新当前Activity的动作消息
     */
    public static void broadcast_Update_BTACT(Context context, String intent_act, String actMsg) {
        // A null context or action falls back to the application context and ACT_MSG, so callers
        // may pass null for either.
        if (context == null) {
            context = ICC.getApplct().getApplicationContext();
        }

        if (intent_act == null) {
            intent_act = ICC_Contents.ACT_MSG;
        }

        Intent intent = new Intent(intent_act);
        intent.putExtra(ICC_Contents.Act_MsgSeg0, actMsg);
        context.sendBroadcast(intent);
    }

    /**
     * 广播收到的蓝牙数据
     */
    public static void broadcast_Update_BTData(Context context, String intent_act, String Value) {
        if (context == null) {
            context = ICC.getApplct().getApplicationContext();
        }

        // As above, a null action falls back to BT_InDATA, the same action broadcast_Test uses.
        if (intent_act == null) {
            intent_act = ICC_Contents.BT_InDATA;
        }
        Intent intent = new Intent(intent_act);
        intent.putExtra(ICC_Contents.BT_InDATA_D0, Value);
        context.sendBroadcast(intent);
    }

    //广播的测试项
    public static void broadcast_Test(String dataStr) {
        Context context = ICC.getApplct().getApplicationContext();
        // Same action and extra key as broadcast_Update_BTData with its defaults, so receivers see
        // test data exactly like received Bluetooth data.
        Intent intent = new Intent(ICC_Contents.BT_InDATA);
        intent.putExtra(ICC_Contents.BT_InDATA_D0, dataStr);
        context.sendBroadcast(intent);
    }
}
