/*
 * Sends a dial file to the watch through the Realtek GATT DFU adapter and maps its callbacks onto
 * PushCallback. The adapter is a shared instance taken in startPush, and the whole flow is driven
 * from mDfuHelperCallback. For that reason setFilePath and setPushCallback must be called before
 * startPush, because startCode reads filePath only when the init state arrives. A failed first
 * start is retried once on the main thread after 1200 ms, and failure is reported either from
 * onError or from that retry.
 */
package com.evdeno.lefun.newVersion.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.melroRen.tjdmain.L4M;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Flow: startPush initializes the shared adapter, and onStateChanged with STATE_INIT_OK calls
 * startCode, which starts the OTA procedure with filePath. The callback gets progress, success on
 * PROCESS_SUCCESS, or failure.
 */
public class RtkDialPushImpl {

    private final int Dial_Error = 1;
    private String filePath;
    private PushCallback pushCallback;
    private GattDfuAdapter mDfuAdapter;
    /**
     * Bound to the main looper, so the delayed retry in startCode runs on the main thread whatever
     * thread the adapter calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    BaseDfuAdapter.DfuHelperCallback mDfuHelperCallback = new BaseDfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            TJDLog.log("onStateChanged：" + state);
            // These state codes drive the flow: STATE_INIT_OK starts the push and STATE_CONNECTED
            // requests device info. STATE_DISCONNECTED and 2050 are only logged.
            if (state == BaseDfuAdapter.STATE_INIT_OK) {
                startCode();
            } else if (state == BaseDfuAdapter.STATE_CONNECTED) {
                // The device info answer arrives in onTargetInfoChanged, which here only calls
                // super.
                mDfuAdapter.getOtaDeviceInfo();
            } else if (state == BaseDfuAdapter.STATE_DISCONNECTED) {
                TJDLog.log("------  断开连接");

            } else if (state == 2050) {
                TJDLog.log("------  断开连接");
            }
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo targetInfo) {
            super.onTargetInfoChanged(targetInfo);
        }

        @Override
        public void onError(int type, int code) {
            super.onError(type, code);
            TJDLog.log("onError," + type + "  " + code);
            Message message = new Message();
            message.what = Dial_Error;
            handler.sendMessage(message);
            // Failure is reported on every onError, whatever the current process state is.
            if (pushCallback!=null){
                pushCallback.onFailure();
            }

        }

        @Override
        public void onProcessStateChanged(int processState, Throughput throughput) {
            super.onProcessStateChanged(processState, throughput);
            TJDLog.log("onProcessStateChanged:" + processState);
            if (processState == BaseDfuAdapter.PROCESS_TRANSFER) {
                TJDLog.log("------  开始表盘推送");
            } else if (processState == 521) {

            } else if (processState == BaseDfuAdapter.PROCESS_SUCCESS) {
                // PROCESS_SUCCESS is the only process state reported as success.
                if (pushCallback != null) {
                    pushCallback.onSuccess();
                }
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
            super.onProgressChanged(dfuProgressInfo);
            if (pushCallback != null) {
                // Casting to float before dividing keeps the fraction, so a value of 45 reports
                // 0.45 instead of 0.
                pushCallback.onProgress((float) dfuProgressInfo.g / 100);
            }
        }
    };


    /**
     * Uses the MAC connected at the moment of the call rather than one stored on this object, so
     * the watch must still be connected when STATE_INIT_OK arrives. The returned value reflects
     * only the first attempt; the retry's outcome reaches the caller only through pushCallback.
     */
    boolean startCode() {
        String mac = L4M.GetConnectedMAC();

        final DfuConfig mDfuConfig = new DfuConfig();
        mDfuConfig.setAddress(mac);
        mDfuConfig.setFilePath(filePath);
        mDfuConfig.setOtaWorkMode(16);
        mDfuConfig.setProtocolType(0);

        TJDLog.log("bin文件路径  " + filePath);

        boolean suc = mDfuAdapter.startOtaProcedure(mDfuConfig);
        if (!suc) {
            TJDLog.log("------  操作失败");
            // 首次启动失败时延迟重试一次
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same config object is reused here. Only a second failure reports
                    // onFailure, and a successful retry relies on the adapter's later callbacks.
                    if (!mDfuAdapter.startOtaProcedure(mDfuConfig)) {
                        TJDLog.log("------  操作失败");
                        if (pushCallback != null) {
                            pushCallback.onFailure();
                        }
                    }
                }
            }, 1200);
        }
        return suc;
    }

    public void startPush() {
        // initialize registers this object's callback on the shared adapter, and nothing more
        // happens until onStateChanged reports STATE_INIT_OK.
        mDfuAdapter = GattDfuAdapter.getInstance(Applct.getInstance());
        mDfuAdapter.initialize(mDfuHelperCallback);

    }


}
