package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Upgrades a Realtek device through GattDfuAdapter. startOTA() initialises the adapter with
 * mDfuHelperCallback, stores the caller's callback, and builds a DfuConfig from the MAC and the
 * file path. If the procedure does not start, it is tried once more after 1200 ms, and a second
 * refusal reports failure. Among the adapter events, only three reach OTAHelper.OTACallback.
 * onError always becomes onFailure, PROCESS_SUCCESS becomes onSuccess, and progress events become
 * onProgress with the progress field divided by 100.0F (50 becomes 0.5). Connection state and
 * target-info changes are only logged.
 */
public class RtkOTAImpl {

    /**
     * A no-argument Handler binds to the creating thread's Looper; it is used only for the single
     * retry.
     */
    private Handler handler = new Handler();
    private GattDfuAdapter mDfuAdapter;
    /**
     * Assigned in startOTA() after initialize(), so any event that arrives before that finds it
     * null and is not forwarded.
     */
    private OTAHelper.OTACallback otaCallback;
    /* 设置dfu接口回调 */
    BaseDfuAdapter.DfuHelperCallback mDfuHelperCallback = new BaseDfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int newState) {
            super.onStateChanged(newState);
            TJDLog.log("onStateChanged:" + newState);

            // Reaching the connected state only logs the device info and tells the caller nothing.
            if (newState == BaseDfuAdapter.STATE_CONNECTED) {
                //连接成功

                OtaDeviceInfo mOtaDeviceInfo = mDfuAdapter.getOtaDeviceInfo();
                if (mOtaDeviceInfo != null) {
                    TJDLog.log("mOtaDeviceInfo  连接成功 " + mOtaDeviceInfo.getProtocolType());
                }
            }
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo info) {
            super.onTargetInfoChanged(info);

            TJDLog.log("onTargetInfoChanged:" + new Gson().toJson(info));
        }

        @Override
        public void onError(final int type, final int code) {
            super.onError(type, code);

            TJDLog.log("onError," + type + "  " + code);
            // Every error type and code becomes the same failure call; the values are only logged.
            if (otaCallback != null) {
                otaCallback.onFailure();
            }
        }

        @Override
        public void onProcessStateChanged(int opCode, Throughput throughput) {
            super.onProcessStateChanged(opCode, throughput);

            TJDLog.log("onProcessStateChanged:" + opCode + "//");
            if (throughput != null) {
                TJDLog.log("throughput.toString():" + throughput.toString());
            }
            // PROCESS_TRANSFER：开始传输，PROCESS_SUCCESS：升级成功
            if (opCode == BaseDfuAdapter.PROCESS_TRANSFER) {
                TJDLog.log("------  开始OTA");
            } else if (opCode == BaseDfuAdapter.PROCESS_SUCCESS && otaCallback != null) {
                otaCallback.onSuccess();
            }

        }

        @Override
        public void onProgressChanged(DfuProgressInfo mDfuProgressInfo) {
            super.onProgressChanged(mDfuProgressInfo);

            TJDLog.log("onProgressChanged:" + new Gson().toJson(mDfuProgressInfo));
            if (otaCallback != null) {
                otaCallback.onProgress(mDfuProgressInfo.g / 100.0F);
            }
        }
    };

    /**
     * 开始ota
     *
     * @param filePath     ota固件路径
     * @param mDevMACCache 连接的mac地址
     */
    public void startOTA(Context context, final String filePath, String mDevMACCache, OTAHelper.OTACallback otaCallback) {
        mDfuAdapter = GattDfuAdapter.getInstance(context);

        // The callback must be installed before startOtaProcedure so that early events are
        // delivered.
        mDfuAdapter.initialize(mDfuHelperCallback);
        this.otaCallback = otaCallback;
        TJDLog.log("filePath = " + filePath);
        final DfuConfig mDfuConfig = new DfuConfig();
        mDfuConfig.setAddress(mDevMACCache);
        mDfuConfig.setFilePath(filePath);
        mDfuConfig.setOtaWorkMode(0);
        mDfuConfig.setProtocolType(0);
        // The config is final so the delayed retry can reuse the same address and file path.
        boolean isServiceWorking = mDfuAdapter.startOtaProcedure(mDfuConfig);
        // A failed start is retried once; a second failure is reported as a failure.
        if (!isServiceWorking) {
            TJDLog.log("------  操作失败");
            // 延时重试一次
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unlike the first attempt, a refusal here reports failure instead of retrying
                    // again.
                    boolean isServiceWorking = mDfuAdapter.startOtaProcedure(mDfuConfig);
                    TJDLog.log(isServiceWorking + "------  操作失败");
                    if (!isServiceWorking && otaCallback != null) {
                        otaCallback.onFailure();
                    }
                }
            }, 1200);
        }
    }
}
