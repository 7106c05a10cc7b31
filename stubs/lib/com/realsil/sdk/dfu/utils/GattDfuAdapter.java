package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for Realtek's GATT DFU (the vendor's SDK is not served; it drives a device): carries
 * an image (the firmware, or a dial in work mode 16) to the watch over a GATT session of its own,
 * made through Android's Bluetooth API to the watch's DFU service, and reports the states and
 * course of BaseDfuAdapter on the main thread. The packets, each answered "op status" (0 done)
 * on the notify characteristic, the watch stand-in (stubs/host/watch/WatchOta) taking the same:
 *   service D0F0: write D0F1, notify D0F2 (16-bit UUIDs on the Bluetooth base); values big-endian
 *   00                  info; the answer adds the protocol type
 *   01 mode size[4]     the image comes (mode: the work mode)
 *   02 offset[4] data   a block of at most 240 bytes, in order
 *   03 crc[4]           the end: the CRC-32 of the image
 */
public class GattDfuAdapter extends BaseDfuAdapter {
    private static final UUID SERVICE = uuid("d0f0"), WRITE = uuid("d0f1"), NOTIFY = uuid("d0f2"), CCCD = uuid("2902");
    private static final int BLOCK = 240;
    private static GattDfuAdapter instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChr;
    private byte[] image;
    private int mode, offset;
    private long startedAt;
    private OtaDeviceInfo deviceInfo;

    private GattDfuAdapter(Context context) {
        this.context = context;
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /** Takes the callback; it hears STATE_INIT_OK next. */
    public boolean initialize(DfuHelperCallback cb) {
        callback = cb;
        handler.post(() -> cb.onStateChanged(STATE_INIT_OK));
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return deviceInfo;
    }

    /** Starts the update; false when Bluetooth is off, the address or the file is wrong, or one runs. */
    public boolean startOtaProcedure(DfuConfig config) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (gatt != null || callback == null || adapter == null || !adapter.isEnabled()
                || config.getAddress() == null || !BluetoothAdapter.checkBluetoothAddress(config.getAddress())) {
            return false;
        }
        try {
            image = Files.readAllBytes(Paths.get(config.getFilePath()));
        } catch (IOException | RuntimeException e) {
            return false;
        }
        mode = config.getOtaWorkMode();
        gatt = adapter.getRemoteDevice(config.getAddress()).connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (gatt == g) {
                    finish(ERROR_LINK, status == 0 ? -1 : status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                BluetoothGattService service = g.getService(SERVICE);
                if (service == null) {
                    finish(ERROR_LINK, -2);
                    return;
                }
                writeChr = service.getCharacteristic(WRITE);
                BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(cccd);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                callback.onStateChanged(STATE_CONNECTED);
                write(0);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic chr, byte[] value) {
            byte[] v = value.clone();
            handler.post(() -> onAnswer(v));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic chr) {
            onCharacteristicChanged(g, chr, chr.getValue());
        }
    };

    private void onAnswer(byte[] v) {
        if (gatt == null || v.length < 2) {
            return;
        }
        if (v[1] != 0) {
            finish(ERROR_WATCH, v[1] & 0xFF);
            return;
        }
        switch (v[0]) {
            case 0:
                deviceInfo = new OtaDeviceInfo(v.length > 2 ? v[2] & 0xFF : 0);
                callback.onTargetInfoChanged(deviceInfo);
                startedAt = SystemClock.uptimeMillis();
                callback.onProcessStateChanged(PROCESS_TRANSFER, null);
                offset = 0;
                write(1, mode, image.length >> 24, image.length >> 16, image.length >> 8, image.length);
                break;
            case 1:
            case 2:
                if (v[0] == 2) {
                    callback.onProgressChanged(new DfuProgressInfo(offset, image.length));
                }
                if (offset < image.length) {
                    int len = Math.min(BLOCK, image.length - offset);
                    byte[] block = new byte[5 + len];
                    block[0] = 2;
                    put32(block, 1, offset);
                    System.arraycopy(image, offset, block, 5, len);
                    offset += len;
                    write(block);
                } else {
                    CRC32 crc = new CRC32();
                    crc.update(image);
                    byte[] end = new byte[5];
                    end[0] = 3;
                    put32(end, 1, (int) crc.getValue());
                    write(end);
                }
                break;
            case 3:
                Throughput t = new Throughput(image.length, SystemClock.uptimeMillis() - startedAt);
                close();
                callback.onProcessStateChanged(PROCESS_SUCCESS, t);
                break;
            default:
                break;
        }
    }

    private void write(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        write(b);
    }

    private void write(byte[] value) {
        writeChr.setValue(value);
        gatt.writeCharacteristic(writeChr);
    }

    /** Ends the session after an error. */
    private void finish(int type, int code) {
        if (gatt != null) {
            close();
            callback.onError(type, code);
        }
    }

    private void close() {
        BluetoothGatt g = gatt;
        gatt = null;
        image = null;
        g.disconnect();
        g.close();
        callback.onStateChanged(STATE_DISCONNECTED);
    }

    private static void put32(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (24 - 8 * i));
        }
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
