/*
 * Sends a watch-face file to the connected watch by one of three transports chosen on each call.
 * The JieLi helper is used when the device is JieLi and its feature flags exist without
 * isSupportJLDialPushTJD. The RTK DFU adapter is used when Dev.isDFU(), and DialPushManager
 * otherwise. startPush stores the path and callback in the singleton. The TJD listener reads the
 * callback field when each event fires, so a later startPush redirects an earlier push's events,
 * while the JieLi and RTK paths keep the callback given at start.
 */
package com.evdeno.lefun.newVersion.push;

import android.os.Handler;

import com.google.gson.Gson;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.jieli.JLBLePushHelper;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.lefun.newVersion.utils.OtherFunctionUtils;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.ctrls.DialPushManager;

import libs.tjd_module_base.log.core.TJDLog;

public class DialPushHelper {

    private static DialPushHelper instance = new DialPushHelper();
    private PushCallback pushCallback = null;
    private String pathString = null;

    Handler mHandler = new Handler();

    private DialPushHelper() {
        init();
    }

    private void init() {
    }

    public static DialPushHelper getInstance() {
        return instance;
    }

    public void startPush(String pathString, PushCallback pushCallback) {
        this.pushCallback = pushCallback;
        this.pathString = pathString;

        TJDLog.log("表盘 文件路径  " + pathString);

        final OtherFunctionUtils.OtherFunctionBean otherFunction = OtherFunctionUtils.getOtherFunction();
        TJDLog.log("otherFunctionBean = " + new Gson().toJson(otherFunction));

        // A JieLi device with null feature flags fails this test and moves on to the DFU or TJD
        // branch, unlike WallpaperPushHelper, which sends such a device down the JieLi path.
        if (Dev.isJL() && otherFunction != null && !otherFunction.isSupportJLDialPushTJD) {
            TJDLog.log("杰理平台推送表盘");
            startPushJieLiWatch(pathString, pushCallback);
        } else if (Dev.isDFU()) {
            startPushRTK();
        } else {
            startWithTJD(pathString);
        }
    }


    /**
     * TJD平台方案推送表盘
     */
    private boolean startWithTJD(String pathString) {
        DialPushManager dialPushManager = new DialPushManager(Applct.getInstance());
        dialPushManager.startDialPush(pathString, new DialPushManager.OnDialPushListener() {
            @Override
            public void OnProgress(int total, int sent) {
                // Multiplying by 1.0f makes the division floating point, so 512 sent of 2048 gives
                // 0.25 instead of integer 0.
                float progress = sent * 1.0f / total;
                TJDLog.log("OnProgress:" + progress);
                if (pushCallback != null) {
                    pushCallback.onProgress(progress);
                }
            }

            @Override
            public void OnErr(String event, String info) {
                TJDLog.log("OnErr:" + event + "/" + info);
                if (pushCallback != null) {
                    pushCallback.onFailure();
                }
            }

            @Override
            public void OnFail(String reason) {
                TJDLog.log("OnFail:" + reason);
                if (pushCallback != null) {
                    pushCallback.onFailure();
                }
            }

            @Override
            public void OnSucc(String state) {
                TJDLog.log("OnSucc:" + state);
                if (pushCallback != null) {
                    pushCallback.onSuccess();
                }
            }

            @Override
            public void OnStart(String state) {
                TJDLog.log("OnStart:" + state);
                // Only the state "StartNo" is treated as a refusal; any other start state is just
                // logged, and the push keeps reporting through the other listener methods.
                if (state.equals("StartNo")) {
                    //不允许启动推送
                    if (pushCallback != null) {
                        pushCallback.onFailure();
                    }
                }
            }
        });
        // Returns true whatever the push later does, and startPush ignores the value.
        return true;
    }

    /**
     * 杰里平台推送表盘
     */
    private void startPushJieLiWatch(String pathString, PushCallback pushCallback) {
        TJDLog.log("初始化杰理,准备推送表盘: pathString = " + pathString);
        JLBLePushHelper.getInstance().startPushDial(pathString, pushCallback);
    }

    /**
     * RTK推送
     */
    private void startPushRTK() {
        Dev.RemoteDev_CloseManual();

        // A fresh RTK pusher is built for each push from the path and callback that startPush has
        // just stored.
        RtkDialPushImpl rtkDialPushImpl = new RtkDialPushImpl();
        rtkDialPushImpl.setFilePath(pathString);
        rtkDialPushImpl.setPushCallback(pushCallback);
        rtkDialPushImpl.startPush();
    }


}
