package com.jieli.jl_bt_ota.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;

import java.util.HashMap;
import java.util.Map;

/** Stand-in (JieLi OTA, not served): what each connected watch told of itself. */
public class DeviceStatusManager {
    private static final DeviceStatusManager instance = new DeviceStatusManager();
    private final Map<String, TargetInfoResponse> infos = new HashMap<>();

    public static DeviceStatusManager getInstance() {
        return instance;
    }

    public TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        return device == null ? null : infos.get(device.getAddress());
    }

    public void updateDeviceInfo(BluetoothDevice device, TargetInfoResponse info) {
        if (info == null) {
            infos.remove(device.getAddress());
        } else {
            infos.put(device.getAddress(), info);
        }
    }
}
