package com.jieli.bluetooth_connect.util;

import android.bluetooth.BluetoothDevice;

/** Stand-in (JieLi Bluetooth connection module, not served): device helpers. */
public class BluetoothUtil {
    /** Same address (two nulls are equal). */
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a == null ? b == null : b != null && a.getAddress().equals(b.getAddress());
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        return device == null ? "null" : "{address=" + device.getAddress() + ", name=" + device.getName() + "}";
    }
}
