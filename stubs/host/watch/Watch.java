package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * A stand-in for the watch (no real one can be had here), for the app running under Robolectric:
 * only the radio is stood in for. It advertises to the phone's LE scan, takes the GATT connection
 * through Robolectric's Bluetooth shadows with the watch's own service 18F0 (write 2F01, notify 2F00 with
 * its CCCD) and the JieLi service AE00 (write AE01, notify AE02), and answers each frame the app
 * writes (they reach it through ShadowWatchGatt, which the test or start enables with
 * {@code @Config(shadows = ShadowWatchGatt.class)}) from a small state of its own, in the frames
 * of the table in BtPP_CH. It also sends what a wearer does on the watch: find phone, camera open
 * and shutter, measurement status. It measures on request and takes the files the app pushes.
 *
 * Use: {@code Watch w = Watch.install("C0:11:22:33:44:55", "Lefun")} after the application started.
 */
public class Watch {
    static final UUID SERVICE = uuid("18F0");
    static final UUID WRITE = uuid("2F01");
    static final UUID NOTIFY = uuid("2F00");
    static final UUID JL_SERVICE = uuid("AE00");
    static final UUID JL_WRITE = uuid("AE01");
    static final UUID JL_NOTIFY = uuid("AE02");
    static final UUID CCCD = uuid("2902");
    private static final Map<String, Watch> watches = new HashMap<>();
    private static final long CONNECT_MS = 100;

    public final String mac;
    public final String name;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyChr;
    /** Without it only the JieLi service is offered (a JieLi-only watch). */
    public boolean ownService = true;
    /** While set, frames are taken and not answered. */
    public volatile boolean silent = false;
    /**
     * Its platform in the device report (Dev.PLATFORM_*, 0 its own) and byte 3 of its feature report. Its
     * type code is 41313000, or 41313001 on JieLi (whose dials the app asks for as 41313000's).
     */
    public int platform = 0, features = 0x61;
    /** Its function bits in the device report (Dev.IsFunction: 1 alarm clocks, 2 dials, 4 wallpaper, 5 P70/P80, 6 contacts). */
    public int functions = 0x76;
    /** Its screen's type in the screen reports (39@00, 45@00): 2 round, 1 square. */
    public int screenType = 2;
    /** Its JieLi side (AE00) and its firmware-update services (Realtek DFU, Phy). */
    public final WatchJieLi jieli = new WatchJieLi();
    public final WatchOta ota = new WatchOta();

    // its state
    public int battery = 85;
    public String clock = "";
    public int age = 30, sex = 1, height = 175, weight = 70;
    public int timeUnit = 0, distUnit = 0;
    public String language = "en";
    public int switches = 0x09, sedentary = 60, drink = 90;
    public int[][] alarms = new int[5][6];
    public boolean ringing = false;
    public int findPhoneAnswer = -1, cameraMode = 0;
    public int target = 8000;
    public int[] dial = {1, 2, 3, 4, 0, 1};
    public int[] realtimeHr = {1, 8, 0, 22, 0, 30};
    public String lastMessage = null;
    public String weather = null;
    /** Seconds the screen stays on. */
    public int screenOn = 10;
    public final int[][] steps = new int[3][24];
    /** Sleep stages of the nights ending today, yesterday, the day before. */
    public final List<List<int[]>> nights = new ArrayList<>();
    public final List<int[]> heartRates = new ArrayList<>();
    public final List<int[]> pressures = new ArrayList<>();
    public final List<int[]> oxygens = new ArrayList<>();
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    private Watch(String mac, String name) {
        this.mac = mac;
        this.name = name;
        for (int d = 0; d < 3; d++) {
            for (int h = 7; h < 22; h++) {
                steps[d][h] = 200 + 20 * h - 30 * d;
            }
        }
        // Two nights of stages (the third is empty), three readings of each kind today.
        for (int d = 0; d < 3; d++) {
            List<int[]> night = new ArrayList<>();
            if (d < 2) {
                night.add(rec(at(d + 1, 22, 30), 1));
                night.add(rec(at(d, 0, 10), 2));
                night.add(rec(at(d, 3, 0), 1));
                night.add(rec(at(d, 6, 40), 0));
            }
            nights.add(night);
        }
        int[] hours = {8, 12, 18};
        for (int i = 0; i < 3; i++) {
            heartRates.add(rec(at(0, hours[i], 5), 70 + 4 * i));
            pressures.add(rec(rec(at(0, hours[i], 10), 118 + i), 76 + i));
            oxygens.add(rec(at(0, hours[i], 15), 96 + i));
        }
    }

    /** Switches Bluetooth on and puts the watch in range of the phone's scan and connection. */
    public static Watch install(String mac, String name) {
        Watch w = new Watch(mac, name);
        watches.put(mac, w);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(w::onNewGattConnection);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(w.advertisement()), -60, 0));
        return w;
    }

    /** Advertises again: each of the phone's running scans hears it (Robolectric reports a scan's results only as it starts). */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(advertisement()), -60, 0);
        for (android.bluetooth.le.ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    /** Whether the phone holds an open GATT link to the watch. */
    public boolean isConnected() {
        if (gatt == null) {
            return false;
        }
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        return shadowGatt.isConnected() && !shadowGatt.isClosed();
    }

    static Watch of(BluetoothGatt gatt) {
        return watches.get(gatt.getDevice().getAddress());
    }

    /** Flags, the complete name and the manufacturer data "TJDR". */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        out.write(7);
        out.write(0xFF);
        out.write(0x00);
        out.write(0x00);
        out.write("TJDR".getBytes(StandardCharsets.US_ASCII), 0, 4);
        return out.toByteArray();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        ota.attach(newGatt, shadowGatt);
        if (!isConnected()) { // a session beside the app's open link (an update tool's) gets only those
            gatt = newGatt;
            if (ownService) {
                notifyChr = addService(shadowGatt, SERVICE, WRITE, NOTIFY);
            }
            jieli.attach(newGatt, addService(shadowGatt, JL_SERVICE, JL_WRITE, JL_NOTIFY));
        }
        // A link takes a moment over the radio: the phone's screen starting meanwhile goes on first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> shadowGatt.notifyConnection(mac), CONNECT_MS);
    }

    static BluetoothGattCharacteristic addService(ShadowBluetoothGatt shadowGatt, UUID service, UUID write, UUID notify) {
        BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(notify,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        shadowGatt.addDiscoverableService(s);
        shadowGatt.allowCharacteristicNotification(n);
        return n;
    }

    //=== what the wearer does =================================================
    public void findPhone() {
        send(0x0E, 0x01, 1);
    }

    public void cameraOpen() {
        send(0x18, 0x02, 1);
    }

    public void cameraShutter() {
        send(0x18, 0x02, 2);
    }

    /** kind 1 HR, 2 BP, 3 SpO2; status 0 failed, 1 measuring, 2 done. */
    public void measuring(int kind, int status) {
        send(0x0F, kind, status, 0);
    }

    /** Any frame, as hex, on the notify characteristic. */
    public synchronized void sendRaw(String hex) {
        byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        notifyChr.setValue(frame);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notifyChr, frame);
    }

    //=== the app's frames =====================================================
    /** A frame written by the app (ShadowWatchGatt). */
    synchronized void onWrite(UUID chr, byte[] f) {
        if (jieli.onWrite(chr, f) || ota.onWrite(chr, f)) {
            return;
        }
        if (!WRITE.equals(chr) || f.length < 4 || (f[0] & 0xFF) != 0xAB || silent) {
            return;
        }
        int cmd = f[2] & 0xFF, sub = f[3] & 0xFF;
        boolean set = sub == 1;
        switch (cmd) {
            case 0x02: send(cmd, sub, battery); break;
            case 0x03: send(cmd, sub, 0x02, 0x76, 0x62, platform == 1 ? 0xE9 : 0xE8, 19, 21, 0x03, 0xE9, platform, functions >> 8, functions); break;
            case 0x04: clock = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + u(f, 4), u(f, 5), u(f, 6), u(f, 7), u(f, 8), u(f, 9)); ack(cmd, sub); break;
            case 0x05: if (set) { age = u(f, 4); sex = u(f, 5); height = u(f, 6); weight = u(f, 7); ack(cmd, sub); } else send(cmd, sub, age, sex, height, weight); break;
            case 0x06: if (set) { timeUnit = u(f, 5); distUnit = u(f, 6); ack(cmd, sub); } else send(cmd, sub, 0, timeUnit, distUnit); break;
            case 0x07: language = new String(f, 4, f.length - 4, StandardCharsets.US_ASCII); ack(cmd, sub); break;
            case 0x08: if (set) { switches = u16(f, 4); ack(cmd, sub); } else send(cmd, sub, switches >> 8, switches); break;
            case 0x09: if (set) { sedentary = u16(f, 4); ack(cmd, sub); } else send(cmd, sub, sedentary >> 8, sedentary); break;
            case 0x0A: if (set) { drink = u16(f, 4); ack(cmd, sub); } else send(cmd, sub, drink >> 8, drink); break;
            case 0x0B: send(cmd, sub, 0xC0, 0x11, 0x22, 0x33, 0x44, 0x66); break;
            case 0x0C: for (int i = 0; i < 6; i++) alarms[u(f, 4) % 5][i] = u(f, 4 + i); ack(cmd, sub); break;
            case 0x0D: ringing = true; ack(cmd, sub); break;
            case 0x0E: findPhoneAnswer = u(f, 4); break;
            case 0x0F: measure(u(f, 3), u(f, 4)); break;
            case 0x10: dayTotal(u(f, 4)); break;
            case 0x11: byHour(sub, sub == 4 ? 0 : u(f, 4)); break;
            case 0x12: send(cmd, sub, u(f, 4), 0, 150, 1, 44, 0, 20); break;
            case 0x13: records(cmd, sub, nights.get(u(f, 4) % 3)); break;
            case 0x14: records(cmd, sub, heartRates); break;
            case 0x15: records(cmd, sub, pressures); break;
            case 0x16: records(cmd, sub, oxygens); break;
            case 0x17: if (set) { for (int i = 0; i < 6; i++) realtimeHr[i] = u(f, 4 + i); ack(cmd, sub); } else send(cmd, sub, realtimeHr); break;
            case 0x18: cameraMode = u(f, 4); break;
            case 0x19: message(f); break;
            case 0x1A: weather(f); ack(cmd, sub); break;
            case 0x1B: screenOn = u(f, 4); ack(cmd, sub); break;
            case 0x50: qrCode(f); break;
            case 0x21: ack(cmd, sub); break;
            case 0x25: target = (int) ((long) u16(f, 4) << 16 | u16(f, 6)); ack(cmd, sub); break;
            case 0x30: file(f); break;
            case 0x2E: if (set) { for (int i = 0; i < 6; i++) dial[i] = u(f, 4 + i); ack(cmd, sub); } else send(cmd, sub, dial[0], dial[1], dial[2], dial[3], dial[4], dial[5], 0); break;
            case 0x39: send(cmd, sub, screenType, 0, 240, 1, 24, 13, 0); break;
            case 0x45: send(cmd, sub, screenType, 0, 240, 13); break;
            case 0x51: send(0x51, features, 0x13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0); break;
            default: break;
        }
    }

    //=== measurements (0F@tt) =================================================
    /** While set, a measurement fails at once (5A 06 0F tt 00 00). */
    public boolean measureFails = false;
    /** What a measurement reads: heart rate, blood pressure high and low, SpO2. */
    public int measuredHr = 78, measuredHigh = 124, measuredLow = 81, measuredOxygen = 95;
    private final Handler measureHandler = new Handler(Looper.getMainLooper());

    /** Start (on 1): "measuring", and two seconds later the reading, kept with the others; stop (0). */
    private void measure(int kind, int on) {
        measureHandler.removeCallbacksAndMessages(null);
        if (on == 0) {
            return;
        }
        measuring(kind, measureFails ? 0 : 1);
        if (measureFails) {
            return;
        }
        measureHandler.postDelayed(() -> {
            Calendar c = Calendar.getInstance();
            int[] now = at(0, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            if (kind == 1) {
                heartRates.add(rec(now, measuredHr));
                send(0x0F, kind, 2, measuredHr);
            } else if (kind == 2) {
                pressures.add(rec(rec(now, measuredHigh), measuredLow));
                send(0x0F, kind, 2, measuredHigh, measuredLow);
            } else {
                oxygens.add(rec(now, measuredOxygen));
                send(0x0F, kind, 2, measuredOxygen);
            }
        }, 2000);
    }

    //=== files (30@01..03) ====================================================
    /** While set, the watch refuses files (30@01 answered with st 0). */
    public boolean refuseFiles = false;
    /** The last file of each kind received whole (size and CRC-32 as announced). */
    public byte[] contacts, dialFile, wallpaper, firmware;
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private int fileKind, fileSize;
    private long fileCrc;
    private boolean fileBroken;

    private void file(byte[] f) {
        if (u(f, 3) == 1) {
            fileKind = u(f, 4);
            fileSize = (int) ((long) u16(f, 5) << 16 | u16(f, 7));
            fileCrc = (long) u16(f, 9) << 16 | u16(f, 11);
            file.reset();
            fileBroken = false;
            send(0x30, 1, refuseFiles ? 0 : 1, 0);
        } else if (u(f, 3) == 2) {
            fileBroken |= (u(f, 4) << 16 | u16(f, 5)) * 13 != file.size();
            file.write(f, 7, f.length - 7);
        } else {
            byte[] got = file.toByteArray();
            CRC32 crc = new CRC32();
            crc.update(got);
            boolean ok = !fileBroken && got.length == fileSize && crc.getValue() == fileCrc;
            if (ok) {
                if (fileKind == 1) contacts = got;
                else if (fileKind == 2) dialFile = got;
                else if (fileKind == 3) wallpaper = got;
                else firmware = got;
            }
            send(0x30, 3, ok ? 1 : 0, 0);
        }
    }

    //=== payment QR code (50@tt) =============================================
    /** The last QR code received whole, and its type (0 WeChat pay, 1 WeChat card, 2 and 3 Alipay). */
    public String qrCode = null;
    public int qrType = -1;
    private final ByteArrayOutputStream qr = new ByteArrayOutputStream();

    private void qrCode(byte[] f) {
        if (u(f, 5) == 1) {
            qr.reset();
        }
        qr.write(f, 6, f.length - 6);
        if (u(f, 5) == u(f, 4)) {
            qrType = u(f, 3);
            qrCode = new String(qr.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void dayTotal(int d) {
        int total = 0;
        for (int s : steps[d % 3]) total += s;
        int metres = total * 7 / 10;
        send(0x10, 0x01, d, total >> 24, total >> 16, total >> 8, total, metres >> 24, metres >> 16, metres >> 8, metres, (total / 25) >> 8, total / 25);
    }

    private void byHour(int sub, int d) {
        for (int h = 0; h < 24; h++) {
            int s = steps[d % 3][h], metres = s * 7 / 10, kcal = s / 25;
            send(0x11, sub, 24, h + 1, d, h, s >> 8, s, metres >> 8, metres, kcal >> 8, kcal);
        }
    }

    /** A list, two records a packet. */
    private void records(int cmd, int sub, List<int[]> list) {
        int total = (list.size() + 1) / 2;
        if (total == 0) {
            send(cmd, sub, 0, 0);
        }
        for (int p = 0; p < total; p++) {
            List<Integer> b = new ArrayList<>();
            b.add(total);
            b.add(p + 1);
            for (int i = 2 * p; i < Math.min(list.size(), 2 * p + 2); i++) {
                for (int v : list.get(i)) b.add(v);
            }
            send(cmd, sub, b.stream().mapToInt(Integer::intValue).toArray());
        }
    }

    /** "type now low high city" of today, or "type low high" a day, ";"-separated. */
    private void weather(byte[] f) {
        if (u(f, 3) == 1) {
            weather = String.format(Locale.US, "%d %d %d %d %s", u(f, 4), f[5], f[6], f[7], new String(f, 8, f.length - 8, StandardCharsets.UTF_8));
        } else {
            StringBuilder days = new StringBuilder();
            for (int i = 5; i + 3 <= f.length; i += 3) {
                days.append(days.length() > 0 ? ";" : "").append(String.format(Locale.US, "%d %d %d", u(f, i), f[i + 1], f[i + 2]));
            }
            weather = days.toString();
        }
    }

    private void message(byte[] f) {
        if (u(f, 5) == 1) {
            message.reset();
        }
        message.write(f, 6, f.length - 6);
        if (u(f, 5) == u(f, 4)) {
            lastMessage = new String(message.toByteArray(), StandardCharsets.UTF_8).replace('\0', '|');
        }
    }

    private void ack(int cmd, int sub) {
        send(cmd, sub, 1, 0);
    }

    /** Sends 5A len cmd sub data... on the notify characteristic. */
    private void send(int cmd, int sub, int... data) {
        StringBuilder sb = new StringBuilder(String.format(Locale.US, "5A%02X%02X%02X", 4 + data.length, cmd, sub));
        for (int d : data) {
            sb.append(String.format(Locale.US, "%02X", d & 0xFF));
        }
        sendRaw(sb.toString());
    }

    //=== helpers ==============================================================
    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static int u(byte[] f, int i) {
        return f[i] & 0xFF;
    }

    private static int u16(byte[] f, int i) {
        return u(f, i) << 8 | u(f, i + 1);
    }

    /** YY MM DD hh mm of daysAgo at hh:mm. */
    private static int[] at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour, minute};
    }

    private static int[] rec(int[] head, int value) {
        int[] r = new int[head.length + 1];
        System.arraycopy(head, 0, r, 0, head.length);
        r[head.length] = value;
        return r;
    }
}
