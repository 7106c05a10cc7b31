package com.jieli.jl_rcsp.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.base.BaseError;

/** Stand-in (JieLi RCSP): the link's events; override what is needed. */
public abstract class OnRcspCallback {
    /** The watch answered (or not) what it is, after the link came up. */
    public void onRcspInit(BluetoothDevice device, boolean success) {
    }

    public void onRcspError(BluetoothDevice device, BaseError error) {
    }

    /** status 1 connected, 0 disconnected. */
    public void onConnectStateChange(BluetoothDevice device, int status) {
    }
}
