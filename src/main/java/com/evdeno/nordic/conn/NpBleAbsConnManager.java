package com.evdeno.nordic.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.evdeno.nordic.JLPatchHelper;
import com.evdeno.nordic.conn.callbacks.NpDataSentCallback;

import java.util.Locale;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;
import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * One GATT client link on Nordic's BleManager. The owner drives it with connDevice,
 * disConnectDevice, writeCharacteristic and the notification calls, and is told through the
 * hooks below, all on the main thread:
 * onBleDeviceConnected, then onDiscoveredServices and loadCfg once the services are known (the
 * requests loadCfg enqueues run before the link counts as ready), onDataReceive for each
 * notification, onDataWriteSuccess/Fail for each write, and onConnException when the link is lost
 * or cannot be made (a disconnect asked for by disConnectDevice is not an exception).
 */
public abstract class NpBleAbsConnManager extends BleManager {
    /** True once loadCfg ran for the current link; cleared for each new link and on Bluetooth changes. */
    private static boolean isLoadCfg = false;
    /** True once disConnectDevice was called for the current link. */
    private volatile boolean isUserDisconnect = false;

    public NpBleAbsConnManager(Context context) {
        super(context);
        setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                isLoadCfg = false;
                isUserDisconnect = false;
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                onBleDeviceConnected(device);
            }

            @Override
            public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
                TJDLog.log("连接失败 reason = " + reason);
                onConnException(device);
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, int reason) {
                TJDLog.log("断开 reason = " + reason);
                isLoadCfg = false;
                if (reason != REASON_SUCCESS && !(reason == REASON_TERMINATE_LOCAL_HOST && isUserDisconnect)) {
                    onConnException(device);
                }
            }
        });
    }

    public static void setIsLoadCfg(boolean isLoad) {
        isLoadCfg = isLoad;
    }

    //=== hooks ================================================================
    protected void onBleDeviceConnected(BluetoothDevice device) {
        TJDLog.log("onBleDeviceConnected " + device.getAddress());
    }

    public void onDiscoveredServices(BluetoothGatt gatt) {
        TJDLog.log("onDiscoveredServices " + gatt.getServices().size());
    }

    protected abstract void loadCfg();

    protected abstract void onDataReceive(byte[] value, UUID currentService, UUID currentNotifyOrRead, BluetoothDevice device);

    protected abstract void onConnException(BluetoothDevice device);

    protected abstract void onDataWriteSuccess(UUID currentService, UUID currentNotifyOrRead, byte[] value, BluetoothDevice device);

    protected abstract void onDataWriteFail(UUID currentService, UUID currentNotifyOrRead, byte[] value, int failCase);

    protected abstract void onBeforeWriteData(UUID currentService, byte[] value);

    /** Bluetooth was switched on. */
    public void onBleOpen() {
        TJDLog.log("onBleOpen");
    }

    /** Bluetooth was switched off: the link is gone, so its GATT is released. */
    public void onBleClose() {
        close();
    }

    //=== BleManager ===========================================================
    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        // The owner checks the services itself in loadCfg and drops a watch it can't use.
        onDiscoveredServices(gatt);
        return true;
    }

    @Override
    protected void initialize() {
        if (!isLoadCfg) {
            isLoadCfg = true;
            loadCfg();
        }
    }

    @Override
    protected void onServicesInvalidated() {
    }

    //=== calls ================================================================
    public void connDevice(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase(Locale.US));
        connect(device).useAutoConnect(false).retry(3, 200).enqueue();
    }

    /** Ends the link (when there is one) and releases the GATT. */
    public void disConnectDevice() {
        isUserDisconnect = true;
        if (isConnected()) {
            disconnect().then(device -> close()).enqueue();
        } else {
            close();
        }
    }

    /** Writes the value the characteristic holds now. */
    public void writeCharacteristic(final BluetoothGattCharacteristic chr) {
        final byte[] value = chr.getValue();
        final UUID service = chr.getService().getUuid();
        onBeforeWriteData(service, value);
        writeCharacteristic(chr, value, chr.getWriteType())
                .with((device, data) -> onDataWriteSuccess(service, chr.getUuid(), data.getValue(), device))
                .fail((device, status) -> onDataWriteFail(service, chr.getUuid(), value, status))
                .enqueue();
    }

    /** Routes the characteristic's notifications to onDataReceive. */
    public void setBtNotificationCallback(final BluetoothGattCharacteristic chr) {
        final UUID service = chr.getService().getUuid();
        setNotificationCallback(chr).with((device, data) -> onDataReceive(data.getValue(), service, chr.getUuid(), device));
    }

    /** Turns the notifications on (writes the CCCD); callback is told once the watch took it. */
    public void enableBtNotification(BluetoothGattCharacteristic chr, NpDataSentCallback callback) {
        enableNotifications(chr).with(callback).enqueue();
    }

    /** The JieLi helper learns the negotiated MTU. */
    public void requestMtuValue(int mtu) {
        requestMtu(mtu).with((device, value) -> JLPatchHelper.getInstance().onMtu(device, value)).enqueue();
    }

    public void requestConnectionLevel(int priority) {
        requestConnectionPriority(priority).enqueue();
    }

    /** Drops the requests not yet run. */
    public void cancelHandler() {
        cancelQueue();
    }
}
