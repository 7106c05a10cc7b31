package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.model.DeviceInfo;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for JieLi's RCSP operation base (the vendor's SDK is not served; it drives a device).
 * A subclass supplies the transport: it overrides getConnectedDevice() and
 * sendDataToDevice(device, bytes) (the app writes them to the JieLi service AE00/AE01), feeds
 * what the watch sends back (AE02) to notifyReceiveDeviceData, and calls notifyBtDeviceConnection
 * once the link is authenticated (RcspAuth). Replies come back on the thread that feeds them.
 *
 * The packets between these stand-ins and the watch (the watch stand-in in stubs/host/watch
 * speaks the same; authentication comes first and is not framed, see RcspAuth):
 *   4A 4C kind op seq n1 n0 payload[n]   kind 0 a command (phone to watch), 1 its reply (same op
 *                                        and seq); n big-endian; a reply's payload starts with a
 *                                        status byte: 0 done, 1 refused, 2 failed, 3 name taken
 *   op  command            payload                               reply data after the status
 *   01  device info        -                                     sdkType, flags (1 double backup,
 *                                                                2 mandatory upgrade), fault code
 *   02  list dials         -                                     {len name}... (the flash's files)
 *   03  file begin         store, size (4), name                 -
 *   04  file data          offset (4), bytes (at most 512)       -
 *   05  file end           CRC-32 (4) of the whole file          -
 *   06  delete file        store, name                           -
 *   07  set dial           name                                  -
 *   08  custom background  name                                  -
 *   09  restore system     -                                     -
 *   0A  read contacts      -                                     {id (2) len name len number}...
 *   0B  write contacts     {id (2) len name len number}...       -
 *   0C  storages           -                                     {type handler len name}...
 *   0D  list directory     handler, path                         {isFile len name}...
 * store: 0 the watch's flash (dials, the wallpaper, resources), FF the firmware, else the handler
 * of a storage (a card: files go to its /DOWNLOAD). Names and paths are UTF-8; the watch's flash
 * keeps names upper-case.
 */
public class RcspOpImpl {
    public static final int STORE_FLASH = 0, STORE_FIRMWARE = 0xFF;
    public static final int OP_INFO = 1, OP_LIST = 2, OP_BEGIN = 3, OP_DATA = 4, OP_END = 5, OP_DELETE = 6,
            OP_SET_DIAL = 7, OP_SET_BG = 8, OP_RESTORE = 9, OP_READ_CONTACTS = 10, OP_WRITE_CONTACTS = 11,
            OP_STORAGES = 12, OP_LIST_DIR = 13;
    /** Status of a command that never reached the watch (no link). */
    public static final int NO_LINK = -1;
    private static final int BLOCK = 512;
    private static int nextSeq = 0;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Reply> pending = new HashMap<>();
    private final Parser parser = new Parser();
    private final List<OnRcspCallback> rcspCallbacks = new ArrayList<>();
    private BluetoothDevice targetDevice;
    private DeviceInfo deviceInfo;

    public interface Reply {
        void onReply(int status, byte[] data);
    }

    public interface Progress {
        /** percent 0..100 */
        void onProgress(float percent);
    }

    public RcspOpImpl() {
    }

    public BluetoothDevice getConnectedDevice() {
        return null;
    }

    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return false;
    }

    /** The device whose connection was notified last (null after a disconnection). */
    public BluetoothDevice getTargetDevice() {
        return targetDevice;
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        return device != null && targetDevice != null && device.getAddress().equals(targetDevice.getAddress()) ? deviceInfo : null;
    }

    public void registerOnRcspCallback(OnRcspCallback callback) {
        if (callback != null && !rcspCallbacks.contains(callback)) {
            rcspCallbacks.add(callback);
        }
    }

    public void unregisterOnRcspCallback(OnRcspCallback callback) {
        rcspCallbacks.remove(callback);
    }

    /** status 1: the link is up (authenticated); the watch is asked what it is. 0: it is gone. */
    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        for (OnRcspCallback c : new ArrayList<>(rcspCallbacks)) {
            c.onConnectStateChange(device, status);
        }
        if (status != 1) {
            targetDevice = null;
            deviceInfo = null;
            failPending();
            onDisconnected(device);
            return;
        }
        targetDevice = device;
        sendCommand(OP_INFO, new byte[0], (st, data) -> {
            if (st == 0 && data.length >= 3) {
                deviceInfo = new DeviceInfo(data[0] & 0xFF, (data[1] & 1) != 0, (data[1] & 2) != 0, data[2] & 0xFF);
            }
            for (OnRcspCallback c : new ArrayList<>(rcspCallbacks)) {
                if (deviceInfo != null) {
                    c.onRcspInit(device, true);
                } else {
                    c.onRcspError(device, new BaseError(st, "no device info"));
                }
            }
            if (deviceInfo != null) {
                onConnected(device, deviceInfo);
            }
        });
    }

    /** The watch told what it is. */
    protected void onConnected(BluetoothDevice device, DeviceInfo info) {
    }

    protected void onDisconnected(BluetoothDevice device) {
    }

    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
        for (byte[] p : parser.add(data)) {
            if (p[2] == 1) {
                Reply reply = pending.remove(p[4] & 0xFF);
                if (reply != null) {
                    byte[] body = Parser.payload(p);
                    byte[] rest = new byte[Math.max(0, body.length - 1)];
                    System.arraycopy(body, Math.min(1, body.length), rest, 0, rest.length);
                    reply.onReply(body.length > 0 ? body[0] & 0xFF : 2, rest);
                }
            }
        }
    }

    /** Drops the commands waiting for a reply and the callbacks. */
    public void release() {
        pending.clear();
        rcspCallbacks.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    //=== commands =============================================================
    public void sendCommand(int op, byte[] payload, Reply reply) {
        BluetoothDevice device = getConnectedDevice();
        int seq;
        synchronized (RcspOpImpl.class) {
            seq = nextSeq = (nextSeq + 1) & 0xFF;
        }
        if (device == null) {
            reply.onReply(NO_LINK, new byte[0]);
            return;
        }
        pending.put(seq, reply);
        if (!sendDataToDevice(device, frame(0, op, seq, payload))) {
            pending.remove(seq);
            reply.onReply(NO_LINK, new byte[0]);
        }
    }

    private void failPending() {
        List<Reply> replies = new ArrayList<>(pending.values());
        pending.clear();
        for (Reply r : replies) {
            r.onReply(NO_LINK, new byte[0]);
        }
    }

    /** Sends the file to the store under the name, block after block; done gets the end's status. */
    public void sendFile(int store, String name, byte[] file, Progress progress, Reply done) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] begin = new byte[5 + n.length];
        begin[0] = (byte) store;
        put32(begin, 1, file.length);
        System.arraycopy(n, 0, begin, 5, n.length);
        sendCommand(OP_BEGIN, begin, (st, data) -> {
            if (st != 0) {
                done.onReply(st, data);
            } else {
                sendBlock(file, 0, progress, done);
            }
        });
    }

    private void sendBlock(byte[] file, int offset, Progress progress, Reply done) {
        if (offset >= file.length) {
            CRC32 crc = new CRC32();
            crc.update(file);
            byte[] end = new byte[4];
            put32(end, 0, (int) crc.getValue());
            sendCommand(OP_END, end, done);
            return;
        }
        int len = Math.min(BLOCK, file.length - offset);
        byte[] block = new byte[4 + len];
        put32(block, 0, offset);
        System.arraycopy(file, offset, block, 4, len);
        sendCommand(OP_DATA, block, (st, data) -> {
            if (st != 0) {
                done.onReply(st, data);
                return;
            }
            progress.onProgress(100f * (offset + len) / file.length);
            sendBlock(file, offset + len, progress, done);
        });
    }

    //=== the packets ==========================================================
    public static byte[] frame(int kind, int op, int seq, byte[] payload) {
        byte[] f = new byte[7 + payload.length];
        f[0] = 0x4A;
        f[1] = 0x4C;
        f[2] = (byte) kind;
        f[3] = (byte) op;
        f[4] = (byte) seq;
        f[5] = (byte) (payload.length >> 8);
        f[6] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 7, payload.length);
        return f;
    }

    public static void put32(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (24 - 8 * i));
        }
    }

    public static int get32(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    /** Length-prefixed UTF-8 (one byte of length). */
    public static void putText(ByteArrayOutputStream out, String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        out.write(Math.min(b.length, 255));
        out.write(b, 0, Math.min(b.length, 255));
    }

    /** Reads the length-prefixed text at pos[0] and moves pos[0] past it. */
    public static String getText(byte[] b, int[] pos) {
        int len = b[pos[0]] & 0xFF;
        String s = new String(b, pos[0] + 1, len, StandardCharsets.UTF_8);
        pos[0] += 1 + len;
        return s;
    }

    /** Gathers the bytes as they come (in pieces of any size) into whole packets. */
    public static class Parser {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public List<byte[]> add(byte[] data) {
            buffer.write(data, 0, data.length);
            List<byte[]> packets = new ArrayList<>();
            byte[] b = buffer.toByteArray();
            int at = 0;
            while (b.length - at >= 7) {
                if (b[at] != 0x4A || b[at + 1] != 0x4C) {
                    at++;
                    continue;
                }
                int len = 7 + ((b[at + 5] & 0xFF) << 8 | (b[at + 6] & 0xFF));
                if (b.length - at < len) {
                    break;
                }
                byte[] p = new byte[len];
                System.arraycopy(b, at, p, 0, len);
                packets.add(p);
                at += len;
            }
            buffer.reset();
            buffer.write(b, at, b.length - at);
            return packets;
        }

        public static byte[] payload(byte[] packet) {
            byte[] p = new byte[packet.length - 7];
            System.arraycopy(packet, 7, p, 0, p.length);
            return p;
        }
    }
}
