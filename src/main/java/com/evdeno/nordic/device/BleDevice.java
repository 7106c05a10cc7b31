package com.evdeno.nordic.device;

import android.bluetooth.BluetoothDevice;

/**
 * One advertiser found by a scan: the device, its advertised name, signal and raw advertising
 * record.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final byte[] scanRecord;
    private final String manufacturer;

    public BleDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, String manufacturer) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.manufacturer = manufacturer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    /** The manufacturer-specific data of the advertisement as text (ASCII), "" when absent. */
    public String getManufacturer() {
        return manufacturer;
    }
}
