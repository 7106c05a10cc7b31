package com.evdeno.lefun.jieli;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.evdeno.lefun.Applct;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The JieLi watch's audio (Bluetooth 3.0, A2DP) beside its BLE link: it is paired first, and once
 * paired the phone's A2DP profile is asked to connect it.
 */
public class Ad2PUtils {
    private static final Ad2PUtils instance = new Ad2PUtils();

    public static Ad2PUtils getInstance() {
        return instance;
    }

    public void connectA2D(String btMac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(btMac) || adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(btMac)) {
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(btMac);
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
            return;
        }
        adapter.getProfileProxy(Applct.getInstance(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (proxy.getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // connect is not in the public API of BluetoothA2dp
                        BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
                    } catch (ReflectiveOperationException e) {
                        TJDLog.log("A2DP connect: " + e);
                    }
                }
                adapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }
}
