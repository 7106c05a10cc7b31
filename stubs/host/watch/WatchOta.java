package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jieli.jl_rcsp.impl.RcspOpImpl;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * The firmware-update services of the watch stand-in, offered on every GATT session (an update
 * tool makes its own): the Realtek DFU service D0F0 (write D0F1, notify D0F2) for the Realtek
 * stand-in (stubs/lib/com/realsil, GattDfuAdapter), and the Phy OTA service F0A0 (write F0A1,
 * notify F0A2) for the app's OTASDKUtils. Both take an image the same way (values big-endian),
 * each command answered "op status" (0 done, 1 refused, 2 failed) on the notify characteristic:
 *   00                  info: the answer adds the protocol type
 *   01 kind size[4]     an image comes (DFU: the work mode, 0 firmware, 16 a dial; Phy: 1 firmware,
 *                       2 secure firmware, 3 resources)
 *   02 offset[4] data   a block, in order
 *   03 crc[4]           the end: the CRC-32 of the image
 * It keeps the last image each service took; tests can make it refuse or fail what comes.
 */
public class WatchOta {
    static final UUID DFU_SERVICE = uuid("d0f0"), DFU_WRITE = uuid("d0f1"), DFU_NOTIFY = uuid("d0f2");
    static final UUID PHY_SERVICE = uuid("f0a0"), PHY_WRITE = uuid("f0a1"), PHY_NOTIFY = uuid("f0a2");
    public int protocolType = 0;
    /** The last image taken and its kind, -1 before one. */
    public byte[] dfuImage = null, phyImage = null;
    public int dfuKind = -1, phyKind = -1;
    /** Refuse each image at its start; fail each at its end. */
    public boolean refuse = false, fail = false;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic dfuNotify, phyNotify;
    private ByteArrayOutputStream incoming = null;
    private int incomingKind;

    /** Offers the services on the new session; the answers go to the latest one. */
    void attach(BluetoothGatt newGatt, ShadowBluetoothGatt shadowGatt) {
        gatt = newGatt;
        dfuNotify = Watch.addService(shadowGatt, DFU_SERVICE, DFU_WRITE, DFU_NOTIFY);
        phyNotify = Watch.addService(shadowGatt, PHY_SERVICE, PHY_WRITE, PHY_NOTIFY);
    }

    /** What the phone wrote; false when it is not for these services. */
    boolean onWrite(UUID chr, byte[] f) {
        boolean dfu = DFU_WRITE.equals(chr);
        if (!dfu && !PHY_WRITE.equals(chr) || f.length == 0) {
            return false;
        }
        int status = 0;
        switch (f[0]) {
            case 0:
                reply(dfu, 0, 0, protocolType);
                return true;
            case 1:
                status = refuse ? 1 : 0;
                incoming = refuse ? null : new ByteArrayOutputStream();
                incomingKind = f[1] & 0xFF;
                break;
            case 2:
                status = incoming != null && RcspOpImpl.get32(f, 1) == incoming.size() ? 0 : 2;
                if (status == 0) {
                    incoming.write(f, 5, f.length - 5);
                }
                break;
            case 3:
                status = end(dfu, RcspOpImpl.get32(f, 1));
                break;
            default:
                status = 1;
        }
        reply(dfu, f[0], status);
        return true;
    }

    private int end(boolean dfu, int crc) {
        if (incoming == null) {
            return 2;
        }
        byte[] image = incoming.toByteArray();
        incoming = null;
        CRC32 c = new CRC32();
        c.update(image);
        if (fail || (int) c.getValue() != crc) {
            return 2;
        }
        if (dfu) {
            dfuImage = image;
            dfuKind = incomingKind;
        } else {
            phyImage = image;
            phyKind = incomingKind;
        }
        return 0;
    }

    private void reply(boolean dfu, int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        BluetoothGattCharacteristic chr = dfu ? dfuNotify : phyNotify;
        chr.setValue(value);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, chr, value);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
