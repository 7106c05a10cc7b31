/*
 * Connects the JieLi OTA library to the app's shared Bluetooth link: construction registers this
 * op with BluetoothHelper, the library asks it for the connected device and hands it bytes to
 * write, and release unregisters it.
 */
package com.evdeno.lefun.newVersion.jieli.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.evdeno.lefun.jieli.BluetoothHelper;
import com.jieli.jl_bt_ota.impl.OtaOpImpl;

/**
 * A JieLi firmware update on BluetoothHelper's link; release it when the update ended.
 */
public class OTAManager extends OtaOpImpl {

    public OTAManager(Context context) {
        BluetoothHelper.getInstance().addOp(this);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return BluetoothHelper.getInstance().getConnectedDevice();
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        // Returns what BluetoothHelper.write reports, so a failed write reaches the library as
        // false.
        return BluetoothHelper.getInstance().write(data);
    }

    @Override
    public void release() {
        super.release();
        BluetoothHelper.getInstance().removeOp(this);
    }
}
