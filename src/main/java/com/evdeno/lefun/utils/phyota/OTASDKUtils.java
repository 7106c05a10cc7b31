/*
 * Each public update method turns its file into an image, then start stores the image and its kind
 * and opens a fresh Link, disconnecting any earlier one. The Link enables notifications and sends
 * the header packet. After that, each answer from the watch triggers the next packet, so data
 * blocks and then the CRC go one per answer. end clears link before disconnecting, so the result
 * is reported once and callbacks from a replaced or finished Link are dropped.
 */
package com.evdeno.lefun.utils.phyota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.evdeno.lefun.utils.phyota.firware.UpdateFirewareCallBack;
import com.evdeno.nordic.conn.NpBleAbsConnManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * The Phy watch's update: the image goes to the watch over a GATT session of its own, beside the
 * app's link, to the watch's Phy OTA service F0A0 (write F0A1, notify F0A2). A firmware file is
 * Intel HEX text (its data records are sent, checksums checked); a resource file goes as it is.
 * Each packet is answered "op status" (0 done) on the notify characteristic; values big-endian:
 *   01 kind size[4]     the image comes: kind 1 firmware, 2 secure firmware, 3 resources
 *   02 offset[4] data   a block of at most 240 bytes, in order
 *   03 crc[4]           the end: the CRC-32 of the image
 */
public class OTASDKUtils {
    /**
     * A watch status s is reported as ERR_WATCH + s, e.g. status 3 gives 19, which keeps it apart
     * from ERR_FILE and ERR_LINK.
     */
    public static final int ERR_FILE = 1, ERR_LINK = 2, ERR_WATCH = 16;
    private static final UUID SERVICE = UUID.fromString("0000f0a0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000f0a1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000f0a2-0000-1000-8000-00805f9b34fb");
    /**
     * With the op byte and 4-byte offset, a data packet is at most 245 bytes.
     */
    private static final int BLOCK = 240;
    private final Context context;
    private final UpdateFirewareCallBack callBack;
    /**
     * Each Link compares itself with this field, so only the current session acts on answers and
     * failures.
     */
    private Link link;
    /**
     * Shared by start and the Link callbacks; offset is the index of the next image byte to send.
     */
    private byte[] image;
    private int kind, offset;

    public OTASDKUtils(Context context, UpdateFirewareCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void updateFirware(String mac, String path) {
        start(mac, hex(path), 1);
    }

    public void updateSecurityFirware(String mac, String path) {
        start(mac, hex(path), 2);
    }

    public void updateResource(String mac, String path) {
        byte[] file;
        try {
            // The resource is sent byte for byte; a read failure leaves null, which start reports
            // as ERR_FILE.
            file = Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            file = null;
        }
        start(mac, file, 3);
    }

    private void start(String mac, byte[] file, int imageKind) {
        // A bad or empty image is reported before any connection is made.
        if (file == null || file.length == 0) {
            callBack.onError(ERR_FILE);
            return;
        }
        if (link != null) {
            link.disConnectDevice();
        }
        image = file;
        kind = imageKind;
        link = new Link(context);
        link.connDevice(mac);
    }

    /** The data of the Intel HEX file's records; null when it isn't one. */
    static byte[] hex(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.US_ASCII)) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // A record is ':' plus whole bytes in hex, so the line length is odd, e.g.
                // ":00000001FF" has 11 characters.
                if (!line.startsWith(":") || line.length() % 2 == 0) {
                    return null;
                }
                // r holds the count, two address bytes, the type, the data and the checksum.
                byte[] r = new byte[(line.length() - 1) / 2];
                int sum = 0;
                for (int i = 0; i < r.length; i++) {
                    r[i] = (byte) Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
                    // The bytes are summed as signed values, but their low 8 bits match the
                    // unsigned sum. A valid record sums to 0 mod 256, e.g. 00 00 00 01 FF gives
                    // 0+0+0+1-1 = 0.
                    sum += r[i];
                }
                // Count plus 5 covers the count, address, type and checksum bytes, so a count of
                // 0x10 needs 21 bytes.
                if (r.length < 5 || r.length != (r[0] & 0xFF) + 5 || (sum & 0xFF) != 0) {
                    return null;
                }
                // Type 1 ends the file, and later lines are not read.
                if (r[3] == 1) {
                    break;
                }
                // Only the data of type-0 records is kept, joined in file order. Addresses and
                // other record types are not used.
                if (r[3] == 0) {
                    out.write(r, 4, r[0] & 0xFF);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A bad hex digit makes parseInt throw a RuntimeException, which gives null here as
            // well.
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The second end call after a success or failure finds link null and reports nothing.
     */
    private void end(int error) {
        Link l = link;
        link = null;
        if (l != null) {
            l.disConnectDevice();
            if (error == 0) {
                callBack.onUpdateComplete();
            } else {
                callBack.onError(error);
            }
        }
    }

    private class Link extends NpBleAbsConnManager {
        private BluetoothGattService service;
        private BluetoothGattCharacteristic writeChr;

        Link(Context context) {
            super(context);
        }

        @Override
        public void onDiscoveredServices(BluetoothGatt gatt) {
            // When the watch has no F0A0 service this stays null, and loadCfg then ends with
            // ERR_LINK.
            service = gatt.getService(SERVICE);
        }

        @Override
        protected void loadCfg() {
            if (service == null) {
                end(ERR_LINK);
                return;
            }
            writeChr = service.getCharacteristic(WRITE);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
            setBtNotificationCallback(notify);
            // The header goes out only once notifications are on, so the watch's answer can be
            // received. offset is reset here for the new image.
            enableNotifications(notify).done(d -> {
                offset = 0;
                send(new byte[]{1, (byte) kind, (byte) (image.length >> 24), (byte) (image.length >> 16),
                        (byte) (image.length >> 8), (byte) image.length});
            }).enqueue();
        }

        @Override
        protected void onDataReceive(byte[] value, UUID currentService, UUID currentNotifyOrRead, BluetoothDevice device) {
            if (link != this || value.length < 2) {
                return;
            }
            // Any nonzero status ends the update, whichever packet it answers.
            if (value[1] != 0) {
                end(ERR_WATCH + (value[1] & 0xFF));
            } else if (value[0] == 3) {
                end(0);
            } else if (offset < image.length) {
                int len = Math.min(BLOCK, image.length - offset);
                byte[] block = new byte[5 + len];
                block[0] = 2;
                put32(block, 1, offset);
                System.arraycopy(image, offset, block, 5, len);
                offset += len;
                send(block);
                callBack.onProcess(100f * offset / image.length);
            } else {
                // Once every byte is sent, the next answer brings the CRC-32 of the whole image.
                // The int cast keeps its 4 low bytes.
                CRC32 crc = new CRC32();
                crc.update(image);
                byte[] b = new byte[5];
                b[0] = 3;
                put32(b, 1, (int) crc.getValue());
                send(b);
            }
        }

        private void send(byte[] packet) {
            writeChr.setValue(packet);
            writeCharacteristic(writeChr);
        }

        @Override
        protected void onConnException(BluetoothDevice device) {
            // A failure of a replaced or ended Link is ignored.
            if (link == this) {
                end(ERR_LINK);
            }
        }

        @Override
        protected void onDataWriteSuccess(UUID currentService, UUID currentNotifyOrRead, byte[] value, BluetoothDevice device) {
        }

        @Override
        protected void onDataWriteFail(UUID currentService, UUID currentNotifyOrRead, byte[] value, int failCase) {
        }

        @Override
        protected void onBeforeWriteData(UUID currentService, byte[] value) {
        }
    }

    /**
     * Writes big-endian, e.g. 1000 (0x3E8) becomes 00 00 03 E8.
     */
    private static void put32(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (24 - 8 * i));
        }
    }
}
