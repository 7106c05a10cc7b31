package com.evdeno.tjdmain.devices.btv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.evdeno.nordic.device.BleDevice;
import com.evdeno.nordic.scan.BleScanner;
import com.evdeno.nordic.scan.ScanListener;

import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The phone's Bluetooth side of the link: resolves a MAC to its device and runs the LE scan,
 * handing each advertiser to the scan callback that is set (setmLeBTModScanCB(null) drops it).
 */
public class LeBTMod {
    private static final LeBTMod me = new LeBTMod();
    private ScanListener mLeBTModScanCB = null;

    public static LeBTMod Me() {
        return me;
    }

    /** Null when Bluetooth is missing or the address is not a MAC. */
    public BluetoothDevice get_remoteDevice(Context context, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null) {
            return null;
        }
        String address = mac.toUpperCase(Locale.US);
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            TJDLog.log("无效的MAC:" + mac);
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    public void setmLeBTModScanCB(ScanListener cb) {
        mLeBTModScanCB = cb;
    }

    public boolean startScan() {
        return BleScanner.getInstance().startScan(forward);
    }

    public void stopScan() {
        BleScanner.getInstance().stopScan();
    }

    private final ScanListener forward = new ScanListener() {
        @Override
        public void onScan(BleDevice bleDevice) {
            ScanListener cb = mLeBTModScanCB;
            if (cb != null) {
                cb.onScan(bleDevice);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            ScanListener cb = mLeBTModScanCB;
            if (cb != null) {
                cb.onFailure(errorCode);
            }
        }
    };
}
