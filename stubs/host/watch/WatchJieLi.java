package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.RcspOpImpl;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * The JieLi side of the watch stand-in: on the JieLi service AE00 (write AE01, notify AE02) it
 * answers the JieLi SDK stand-ins (stubs/lib/com/jieli): first the authentication of RcspAuth,
 * then the packets of RcspOpImpl's table, from a small state of its own: the files of its flash
 * (dials, the wallpaper, resources) with the dial shown and the custom background, one card with
 * its /DOWNLOAD folder (songs), the contacts, the firmware. Tests read that state and can make it
 * refuse or fail what comes.
 */
public class WatchJieLi {
    public static final int CARD = 1;
    public int sdkType = 0;
    public boolean doubleBackup = false;
    /** Runs without firmware (an update did not finish): takes nothing but a firmware. */
    public boolean mandatoryUpgrade = false;
    /** A file-system fault (0 none) told when the link comes up; a restore clears it. */
    public int fault = 0;
    public final Map<String, byte[]> flash = new LinkedHashMap<>();
    public String dial = "WATCH001";
    public String background = null;
    /** The card's files by path, e.g. "/DOWNLOAD/song.mp3". */
    public final Map<String, byte[]> card = new LinkedHashMap<>();
    /** {id, name, number} */
    public final List<String[]> contacts = new ArrayList<>();
    public byte[] firmware = null;
    public boolean authenticated = false;
    /** Answer the challenge wrong; refuse each file at its start, and the contacts read; fail each file at its end. */
    public boolean refuseAuth = false, refuse = false, fail = false;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private RcspOpImpl.Parser parser = new RcspOpImpl.Parser();
    private ByteArrayOutputStream incoming = null;
    private int incomingStore;
    private String incomingName;

    WatchJieLi() {
        flash.put("WATCH001", new byte[64]);
        flash.put("WATCH002", new byte[64]);
    }

    /** A new link: it must authenticate again. */
    void attach(BluetoothGatt newGatt, BluetoothGattCharacteristic notifyChr) {
        gatt = newGatt;
        notify = notifyChr;
        authenticated = false;
        parser = new RcspOpImpl.Parser();
        incoming = null;
    }

    /** What the phone wrote; false when it is not for the JieLi service. */
    boolean onWrite(UUID chr, byte[] f) {
        if (!Watch.JL_WRITE.equals(chr)) {
            return false;
        }
        if (!authenticated) {
            auth(f);
            return true;
        }
        for (byte[] p : parser.add(f)) {
            command(p[3] & 0xFF, p[4] & 0xFF, RcspOpImpl.Parser.payload(p));
        }
        return true;
    }

    private void auth(byte[] f) {
        if (f.length == 19 && f[2] == 0) {
            byte[] answer = RcspAuth.answer(Arrays.copyOfRange(f, 3, 19));
            if (refuseAuth) {
                answer[0] ^= 1;
            }
            toPhone(RcspAuth.packet(1, answer));
        } else if (f.length == 4 && f[2] == 2) {
            authenticated = f[3] == 1;
        }
    }

    private void command(int op, int seq, byte[] p) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int status = 0;
        switch (op) {
            case RcspOpImpl.OP_INFO:
                data.write(sdkType);
                data.write((doubleBackup ? 1 : 0) | (mandatoryUpgrade ? 2 : 0));
                data.write(fault);
                break;
            case RcspOpImpl.OP_LIST:
                for (String name : flash.keySet()) {
                    RcspOpImpl.putText(data, name);
                }
                break;
            case RcspOpImpl.OP_BEGIN:
                status = begin(p[0] & 0xFF, new String(p, 5, p.length - 5, StandardCharsets.UTF_8));
                break;
            case RcspOpImpl.OP_DATA:
                status = incoming != null && RcspOpImpl.get32(p, 0) == incoming.size() ? 0 : 2;
                if (status == 0) {
                    incoming.write(p, 4, p.length - 4);
                }
                break;
            case RcspOpImpl.OP_END:
                status = end(RcspOpImpl.get32(p, 0));
                break;
            case RcspOpImpl.OP_DELETE:
                String name = new String(p, 1, p.length - 1, StandardCharsets.UTF_8);
                status = (p[0] == RcspOpImpl.STORE_FLASH ? flash.remove(upper(name)) : card.remove(name)) != null ? 0 : 2;
                break;
            case RcspOpImpl.OP_SET_DIAL:
            case RcspOpImpl.OP_SET_BG:
                String file = upper(new String(p, StandardCharsets.UTF_8));
                status = flash.containsKey(file) ? 0 : 2;
                if (status == 0 && op == RcspOpImpl.OP_SET_DIAL) {
                    dial = file;
                } else if (status == 0) {
                    background = file;
                }
                break;
            case RcspOpImpl.OP_RESTORE:
                fault = 0;
                break;
            case RcspOpImpl.OP_READ_CONTACTS:
                status = refuse ? 2 : 0;
                for (String[] c : contacts) {
                    int id = Integer.parseInt(c[0]);
                    data.write(id >> 8);
                    data.write(id);
                    RcspOpImpl.putText(data, c[1]);
                    RcspOpImpl.putText(data, c[2]);
                }
                break;
            case RcspOpImpl.OP_WRITE_CONTACTS:
                contacts.clear();
                int[] pos = {0};
                while (pos[0] + 2 < p.length) {
                    int id = (p[pos[0]] & 0xFF) << 8 | (p[pos[0] + 1] & 0xFF);
                    pos[0] += 2;
                    contacts.add(new String[]{String.valueOf(id), RcspOpImpl.getText(p, pos), RcspOpImpl.getText(p, pos)});
                }
                break;
            case RcspOpImpl.OP_STORAGES:
                data.write(0);
                data.write(CARD);
                RcspOpImpl.putText(data, "SD");
                break;
            case RcspOpImpl.OP_LIST_DIR:
                listDir(new String(p, 1, p.length - 1, StandardCharsets.UTF_8), data);
                break;
            default:
                status = 1;
        }
        byte[] body = data.toByteArray();
        byte[] reply = new byte[1 + body.length];
        reply[0] = (byte) status;
        System.arraycopy(body, 0, reply, 1, body.length);
        toPhone(RcspOpImpl.frame(1, op, seq, reply));
    }

    private int begin(int store, String name) {
        if (refuse || (mandatoryUpgrade && store != RcspOpImpl.STORE_FIRMWARE)) {
            return 1;
        }
        if (store != RcspOpImpl.STORE_FLASH && store != RcspOpImpl.STORE_FIRMWARE) {
            name = "/DOWNLOAD/" + name;
            if (card.containsKey(name)) {
                return 3;
            }
        }
        incoming = new ByteArrayOutputStream();
        incomingStore = store;
        incomingName = name;
        return 0;
    }

    private int end(int crc) {
        if (incoming == null) {
            return 2;
        }
        byte[] file = incoming.toByteArray();
        incoming = null;
        CRC32 c = new CRC32();
        c.update(file);
        if (fail || (int) c.getValue() != crc) {
            return 2;
        }
        if (incomingStore == RcspOpImpl.STORE_FLASH) {
            flash.put(upper(incomingName), file);
        } else if (incomingStore == RcspOpImpl.STORE_FIRMWARE) {
            firmware = file;
            mandatoryUpgrade = false;
        } else {
            card.put(incomingName, file);
        }
        return 0;
    }

    /** The root holds the DOWNLOAD folder (and any file put there); a folder, its files. */
    private void listDir(String path, ByteArrayOutputStream data) {
        String dir = path.endsWith("/") ? path : path + "/";
        if (dir.equals("/")) {
            data.write(0);
            RcspOpImpl.putText(data, "DOWNLOAD");
        }
        for (String f : card.keySet()) {
            if (f.startsWith(dir) && f.indexOf('/', dir.length()) < 0) {
                data.write(1);
                RcspOpImpl.putText(data, f.substring(dir.length()));
            }
        }
    }

    /** Notifies the packet in pieces of at most 200 bytes. */
    private void toPhone(byte[] packet) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        for (int at = 0; at < packet.length; at += 200) {
            byte[] piece = Arrays.copyOfRange(packet, at, Math.min(packet.length, at + 200));
            notify.setValue(piece);
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify, piece);
        }
    }

    private static String upper(String name) {
        return (name.startsWith("/") ? name.substring(1) : name).toUpperCase(Locale.US);
    }
}
