package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

/**
 * Stand-in (Realtek DFU, not served): an update's states and course. The codes the callers
 * compare: state 258 ready (after initialize), 1024 connected to the watch, 2049 disconnected;
 * process 514 the image's transfer starts, 258 the watch took it; error type 1 the link, 2 the
 * watch refused (code: its status).
 */
public abstract class BaseDfuAdapter {
    public static final int STATE_INIT_OK = 258, STATE_CONNECTED = 1024, STATE_DISCONNECTED = 2049;
    public static final int PROCESS_TRANSFER = 514, PROCESS_SUCCESS = 258;
    public static final int ERROR_LINK = 1, ERROR_WATCH = 2;

    public abstract static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo info) {
        }

        public void onError(int type, int code) {
        }

        public void onProcessStateChanged(int processState, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo info) {
        }
    }
}
