/*
 * Receives each scan result as a BleDevice, or the scanner's failure code.
 */
package com.evdeno.nordic.scan;

import com.evdeno.nordic.device.BleDevice;

public interface ScanListener {
    void onScan(BleDevice bleDevice);

    void onFailure(int errorCode);
}
