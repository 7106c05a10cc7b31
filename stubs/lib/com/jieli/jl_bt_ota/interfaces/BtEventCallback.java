package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

/** Stand-in (JieLi OTA, not served): the upgrade link's events; override what is needed. */
public abstract class BtEventCallback {
    /** status 1 connected (and the watch told what it is), 0 disconnected. */
    public void onConnection(BluetoothDevice device, int status) {
    }
}
