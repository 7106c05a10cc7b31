package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

/** Stand-in (JieLi RCSP): the watch system's events; override what is needed. */
public abstract class OnWatchCallback {
    /** 0: the watch's file system is ready for the watch operations; else the failing status. */
    public void onWatchSystemInit(int code) {
    }

    /** The watch's file system reported a fault (code); restoreWatchSystem repairs it. */
    public void onWatchSystemException(BluetoothDevice device, int code) {
    }

    /** The watch runs without a firmware (an update did not finish) and takes nothing but one. */
    public void onMandatoryUpgrade(BluetoothDevice device) {
    }
}
