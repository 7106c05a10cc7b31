package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.jieli.jl_bt_ota.tool.DeviceStatusManager;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.model.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JieLi's firmware update (the vendor's OTA SDK is not served): a subclass supplies
 * the transport as for RcspOpImpl, whose packets it shares; the firmware file goes to the
 * watch's firmware store (FF), and the watch takes it once its CRC checks.
 */
public abstract class OtaOpImpl extends RcspOpImpl {
    public static final int ERR_FILE = WatchOpImpl.ERR_FILE, ERR_NO_LINK = 0x12;
    private final List<BtEventCallback> btCallbacks = new ArrayList<>();
    private final Option option = new Option();
    private boolean ota;

    /** What an update takes: the firmware file. */
    public static class Option {
        private String firmwareFilePath;

        public String getFirmwareFilePath() {
            return firmwareFilePath;
        }

        public void setFirmwareFilePath(String path) {
            firmwareFilePath = path;
        }
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        if (callback != null && !btCallbacks.contains(callback)) {
            btCallbacks.add(callback);
        }
    }

    public void unregisterBluetoothCallback(BtEventCallback callback) {
        btCallbacks.remove(callback);
    }

    public Option getBluetoothOption() {
        return option;
    }

    /** Whether an update runs. */
    public boolean isOTA() {
        return ota;
    }

    @Override
    protected void onConnected(BluetoothDevice device, DeviceInfo info) {
        DeviceStatusManager.getInstance().updateDeviceInfo(device,
                new TargetInfoResponse(info.getSdkType(), info.isSupportDoubleBackup(), info.isMandatoryUpgrade()));
        for (BtEventCallback c : new ArrayList<>(btCallbacks)) {
            c.onConnection(device, 1);
        }
    }

    @Override
    protected void onDisconnected(BluetoothDevice device) {
        DeviceStatusManager.getInstance().updateDeviceInfo(device, null);
        for (BtEventCallback c : new ArrayList<>(btCallbacks)) {
            c.onConnection(device, 0);
        }
    }

    /** Sends the option's firmware file to the watch. */
    public void startOTA(IUpgradeCallback callback) {
        String path = option.getFirmwareFilePath();
        byte[] firmware = path == null ? null : WatchOpImpl.read(new File(path));
        if (firmware == null) {
            callback.onError(new BaseError(ERR_FILE, "can't read the firmware " + path));
            return;
        }
        ota = true;
        callback.onStartOTA();
        sendFile(STORE_FIRMWARE, new File(path).getName(), firmware, p -> callback.onProgress(0, p), (st, data) -> {
            ota = false;
            if (st == 0) {
                callback.onStopOTA();
            } else {
                callback.onError(new BaseError(st == NO_LINK ? ERR_NO_LINK : st, "the watch did not take the firmware"));
            }
        });
    }

    @Override
    public void release() {
        super.release();
        btCallbacks.clear();
        ota = false;
    }
}
