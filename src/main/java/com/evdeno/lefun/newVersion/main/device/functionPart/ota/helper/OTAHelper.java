/*
 * Single entry point for device upgrades: start() picks a chip-specific implementation from the
 * Dev flags and passes it a wrapper callback. The wrapper forwards every event to the caller's
 * callback, and on success or failure it also clears isOTAing. While that flag is set, later
 * start() calls are ignored, so only one upgrade runs at a time through this helper.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import android.content.Context;
import android.os.Handler;

import com.evdeno.lefun.jieli.JLBLePushHelper;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * ota助手
 */
public class OTAHelper {

    /**
     * Eagerly created singleton; the constructor is private, so getInstance() is the only access.
     */
    private static OTAHelper otaHelper = new OTAHelper();
    private Handler mHandler = new Handler();
    /**
     * Set by start() and cleared only by the wrapper's onSuccess or onFailure. If an
     * implementation never calls either, every later start() is ignored.
     */
    private boolean isOTAing = false;

    private OTAHelper() {
    }

    public static OTAHelper getInstance() {
        return otaHelper;
    }

    public void start(Context context, String firmwareFilePath, final OTACallback otaCallback) {

        // An ignored call gets no callback at all.
        if (isOTAing) {
            return;
        } else {
            isOTAing = true;
        }

        OTACallback tmpCallback = new OTACallback() {
            @Override
            public void onProgress(float progress) {
                if (otaCallback != null) {
                    otaCallback.onProgress(progress);
                }
            }

            @Override
            public void onSuccess() {
                isOTAing = false;
                if (otaCallback != null) {
                    otaCallback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                isOTAing = false;
                if (otaCallback != null) {
                    otaCallback.onFailure();
                }
            }

            @Override
            public void onResProgress(int index, int total, float progress) {
                if (otaCallback != null) {
                    otaCallback.onResProgress(index, total, progress);
                }
            }
        };

        // JL and DFU devices both call RemoteDev_CloseManual first. The JL branch also releases
        // the push helper before building JIELIOTAImpl.
        if (Dev.isJL() || Dev.isDFU()) {
            Dev.RemoteDev_CloseManual();
            if (Dev.isJL()) {
                TJDLog.log("杰理OTA");
                JLBLePushHelper.getInstance().release();
                JIELIOTAImpl jieliOTA = new JIELIOTAImpl(context, firmwareFilePath);
                jieliOTA.setOtaCallback(tmpCallback);
                jieliOTA.start();
            } else {
                TJDLog.log("瑞昱OTA");
                // The MAC is read now, before the 2000 ms delay, and the Realtek upgrade then uses
                // that value.
                String mConnectedMAC = L4M.GetConnectedMAC();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new RtkOTAImpl().startOTA(context, firmwareFilePath, mConnectedMAC, tmpCallback);
                    }
                }, 2000);
            }
        } else if (Dev.isPhy()) {
            TJDLog.log("奉佳薇OTA");
            String mConnectedMAC = L4M.GetConnectedMAC();
            new PhyOTAImpl().startOTA(context, firmwareFilePath, mConnectedMAC, tmpCallback);
        } else if (Dev.isTelink()) {
            TJDLog.log("泰凌微OTA");
            String mConnectedMAC = L4M.GetConnectedMAC();
            new TeLinkOTAImpl().startOTA(context, firmwareFilePath, mConnectedMAC, tmpCallback);
        } else {
            // For an unrecognised chip, failure is reported at once, which also clears isOTAing.
            tmpCallback.onFailure();
        }
    }

    /**
     * The implementations pass progress as a fraction, dividing the SDK percentage by 100, so 0.5
     * means half done.
     */
    public interface OTACallback {
        /**
         * 进度
         *
         * @param progress 百分比
         */
        void onProgress(float progress);

        /**
         * 成功
         */
        void onSuccess();


        /**
         * 失败
         */
        void onFailure();

        /**
         * 进度
         *
         * @param index    编号
         * @param total    总数
         * @param progress 百分比
         */
        void onResProgress(int index, int total, float progress);
    }


}
