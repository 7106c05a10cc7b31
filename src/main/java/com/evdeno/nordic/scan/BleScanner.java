/*
 * Runs one LE scan at a time for the whole app. startScan stops any earlier scan, records the
 * listener and starts an unfiltered low-latency scan. The shared callback turns each result into a
 * BleDevice for that listener. stopScan clears the listener, so results that arrive late are
 * dropped.
 */
package com.evdeno.nordic.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.evdeno.nordic.device.BleDevice;

import java.nio.charset.StandardCharsets;

/**
 * The phone's LE scanner: one scan at a time, every advertisement handed to the listener as a
 * BleDevice.
 */
public class BleScanner {
    /**
     * The only instance; the listener and the callback below are shared by every caller.
     */
    private static final BleScanner instance = new BleScanner();
    /**
     * Non-null only while a scan started here is running; stopScan relies on this to know whether
     * there is a scan to stop.
     */
    private ScanListener listener;

    public static BleScanner getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** False when Bluetooth is off or has no LE scanner; the listener then gets nothing. */
    public boolean startScan(ScanListener scanListener) {
        BluetoothLeScanner scanner = getScanner();
        // Null means Bluetooth is off or the adapter offers no LE scanner; the listener is left as
        // it was.
        if (scanner == null) {
            return false;
        }
        // Ends the previous caller's scan first, so the one callback never serves two scans.
        stopScan();
        listener = scanListener;
        // A null filter list means every advertiser is reported.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
        return true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        // Calls stopScan on the scanner only when a scan is running and Bluetooth is still on; the
        // listener is cleared in every case.
        if (listener != null && scanner != null) {
            scanner.stopScan(callback);
        }
        listener = null;
    }

    private BluetoothLeScanner getScanner() {
        return isEnabled() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
    }

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Reads the listener once, so a stopScan on another thread can't null it between the
            // check and the call.
            ScanListener l = listener;
            if (l == null) {
                return;
            }
            ScanRecord record = result.getScanRecord();
            // Prefers the name in the advertisement and falls back to the device's cached name,
            // which may be null.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
            String manufacturer = "";
            if (record != null) {
                SparseArray<byte[]> data = record.getManufacturerSpecificData();
                if (data != null && data.size() > 0) {
                    // Only the first manufacturer entry is kept, and its company-id key is
                    // dropped.
                    manufacturer = new String(data.valueAt(0), StandardCharsets.US_ASCII);
                }
            }
            l.onScan(new BleDevice(result.getDevice(), name, result.getRssi(), record != null ? record.getBytes() : null, manufacturer));
        }

        @Override
        public void onScanFailed(int errorCode) {
            ScanListener l = listener;
            if (l != null) {
                l.onFailure(errorCode);
            }
        }
    };
}
