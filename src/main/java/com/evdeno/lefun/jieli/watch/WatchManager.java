package com.evdeno.lefun.jieli.watch;

import android.bluetooth.BluetoothDevice;

import com.evdeno.lefun.jieli.BluetoothHelper;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

/**
 * The JieLi watch operations on BluetoothHelper's link (the one a firmware update uses): the
 * watch system's init and its resources.
 */
public class WatchManager extends WatchOpImpl {
    private static final WatchManager instance = new WatchManager();

    private WatchManager() {
        super(1);
        BluetoothHelper.getInstance().addOp(this);
    }

    public static WatchManager getInstance() {
        return instance;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return BluetoothHelper.getInstance().getConnectedDevice();
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return BluetoothHelper.getInstance().write(data);
    }
}
