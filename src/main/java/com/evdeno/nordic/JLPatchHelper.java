package com.evdeno.nordic;

import android.bluetooth.BluetoothDevice;

/**
 * The seam between the GATT link and the JieLi SDK helpers: the link hands the JieLi channel's
 * notifications (AE02), completed writes (AE01) and the negotiated MTU to the PathCallback the
 * helper set; the helper writes back through L4Command.sendJieLiData.
 *
 * A watch whose JieLi service shows up is in "OTA failure mode" when a firmware update was left
 * unfinished; the OTAModeCheckCallback set for that case (only when an update is pending) is told
 * once, when both are known.
 */
public class JLPatchHelper {
    private static final JLPatchHelper instance = new JLPatchHelper();
    private PathCallback pathCallback;
    private OTAModeCheckCallback otaModeCheckCallback;
    private boolean otaFailureMode = false;

    public static JLPatchHelper getInstance() {
        return instance;
    }

    public void setPathCallback(PathCallback callback) {
        pathCallback = callback;
    }

    public void setReceiveData(BluetoothDevice device, byte[] data) {
        if (pathCallback != null) {
            pathCallback.onReceiveData(device, data);
        }
    }

    public void onSendData(BluetoothDevice device, byte[] data) {
        if (pathCallback != null) {
            pathCallback.onSendData(device, data);
        }
    }

    public void onMtu(BluetoothDevice device, int mtu) {
        if (pathCallback != null) {
            pathCallback.onMtu(device, mtu);
        }
    }

    public void setOtaFailureMode() {
        otaFailureMode = true;
        checkOtaMode();
    }

    public void setOtaModeCheckCallback(OTAModeCheckCallback callback) {
        otaModeCheckCallback = callback;
        checkOtaMode();
    }

    private void checkOtaMode() {
        if (otaFailureMode && otaModeCheckCallback != null) {
            OTAModeCheckCallback callback = otaModeCheckCallback;
            otaFailureMode = false;
            otaModeCheckCallback = null;
            callback.onOTAFailure();
        }
    }

    public interface PathCallback {
        void onMtu(BluetoothDevice device, int mtu);

        void onReceiveData(BluetoothDevice device, byte[] data);

        void onSendData(BluetoothDevice device, byte[] data);
    }

    public interface OTAModeCheckCallback {
        void onOTAFailure();
    }
}
