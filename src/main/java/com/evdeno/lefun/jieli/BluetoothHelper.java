package com.evdeno.lefun.jieli;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.evdeno.lefun.Applct;
import com.evdeno.nordic.conn.NpBleAbsConnManager;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.melroRen.tjdmain.L4M;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The JieLi SDK's own BLE link to the bound watch, on its JieLi service AE00 (write AE01, notify
 * AE02), for a firmware update once the app's link is closed: the link is authenticated
 * (RcspAuth), then the JieLi operations on it (WatchManager, OTAManager) hear the connection and
 * get the watch's packets, and send theirs through write. They hear the link's loss too, or that
 * it could not be made.
 */
public class BluetoothHelper {
    private static final UUID JL_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    private static final UUID JL_WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    private static final UUID JL_NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    private static final BluetoothHelper instance = new BluetoothHelper();
    private final List<RcspOpImpl> ops = new CopyOnWriteArrayList<>();
    private Link link;
    private BluetoothDevice device;
    private boolean connected = false;
    private boolean watchSysInitSuccess = false;
    private int mtu = 20;

    private final RcspAuth rcspAuth = new RcspAuth((d, data) -> write(data), new RcspAuth.OnRcspAuthListener() {
        @Override
        public void onInitResult(boolean result) {
        }

        @Override
        public void onAuthSuccess(BluetoothDevice d) {
            TJDLog.log("BluetoothHelper 认证成功 " + d.getAddress());
            connected = true;
            for (RcspOpImpl op : ops) {
                op.notifyBtDeviceConnection(d, 1);
            }
        }

        @Override
        public void onAuthFailed(BluetoothDevice d, int code, String message) {
            TJDLog.log("BluetoothHelper 认证失败 " + code + " " + message);
            disconnectBLEDevice();
        }
    });

    public static BluetoothHelper getInstance() {
        return instance;
    }

    /** Connected and authenticated. */
    public boolean isConnectedDevice() {
        return connected;
    }

    public BluetoothDevice getConnectedDevice() {
        return connected ? device : null;
    }

    public boolean isUsedBtDevice(BluetoothDevice d) {
        return d != null && device != null && d.getAddress().equals(device.getAddress());
    }

    public boolean isWatchSysInitSuccess() {
        return watchSysInitSuccess;
    }

    public void setWatchSysInitSuccess(boolean success) {
        watchSysInitSuccess = success;
    }

    /** The operation hears the link's events and gets the watch's packets. */
    public void addOp(RcspOpImpl op) {
        if (!ops.contains(op)) {
            ops.add(op);
        }
    }

    public void removeOp(RcspOpImpl op) {
        ops.remove(op);
    }

    /** Connects the bound watch (L4M's MAC); without one, the operations hear the link is lost. */
    public void connectDeviceByBLE() {
        String mac = L4M.GetConnectedMAC();
        if (link != null) {
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            lost();
            return;
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        link = new Link();
        link.connDevice(mac);
    }

    public void disconnectBLEDevice() {
        Link l = link;
        link = null;
        if (l != null) {
            l.disConnectDevice();
            lost();
        }
    }

    /** Writes the packet to AE01 in pieces of the negotiated size. */
    public boolean write(byte[] data) {
        if (link == null || link.writeChr == null) {
            return false;
        }
        for (int at = 0; at < data.length; at += mtu) {
            byte[] piece = new byte[Math.min(mtu, data.length - at)];
            System.arraycopy(data, at, piece, 0, piece.length);
            link.writeChr.setValue(piece);
            link.writeCharacteristic(link.writeChr);
        }
        return true;
    }

    private void lost() {
        connected = false;
        watchSysInitSuccess = false;
        for (RcspOpImpl op : ops) {
            op.notifyBtDeviceConnection(device, 0);
        }
    }

    private class Link extends NpBleAbsConnManager {
        private BluetoothGattService service;
        private BluetoothGattCharacteristic writeChr;

        Link() {
            super(Applct.getInstance());
        }

        @Override
        public void onDiscoveredServices(BluetoothGatt gatt) {
            service = gatt.getService(JL_SERVICE);
        }

        @Override
        protected void loadCfg() {
            if (service == null) {
                TJDLog.log("BluetoothHelper 没有杰理服务");
                disconnectBLEDevice();
                return;
            }
            writeChr = service.getCharacteristic(JL_WRITE);
            BluetoothGattCharacteristic notify = service.getCharacteristic(JL_NOTIFY);
            setBtNotificationCallback(notify);
            enableNotifications(notify).done(d -> requestMtu(514).with((dev, value) -> {
                mtu = value - 3;
                rcspAuth.startAuth(dev);
            }).enqueue()).enqueue();
        }

        @Override
        protected void onDataReceive(byte[] value, UUID currentService, UUID currentNotifyOrRead, BluetoothDevice d) {
            if (!connected) {
                rcspAuth.handleAuthData(d, value);
                return;
            }
            for (RcspOpImpl op : ops) {
                op.notifyReceiveDeviceData(d, value);
            }
        }

        @Override
        protected void onConnException(BluetoothDevice d) {
            if (link == this) {
                link = null;
                lost();
            }
        }

        @Override
        protected void onDataWriteSuccess(UUID currentService, UUID currentNotifyOrRead, byte[] value, BluetoothDevice d) {
        }

        @Override
        protected void onDataWriteFail(UUID currentService, UUID currentNotifyOrRead, byte[] value, int failCase) {
        }

        @Override
        protected void onBeforeWriteData(UUID currentService, byte[] value) {
        }
    }
}
