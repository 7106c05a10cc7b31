package com.melroRen.tjdmain.ctrls;

import android.os.Handler;
import android.os.Looper;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * A file sent to the watch in the watch's frames (30@01..03 of BtPP_CH): the start with its
 * kind, size and CRC-32, which the watch accepts or refuses; the data in packets of 13 bytes, each
 * sent when the last write completed (BTManager's IO callback, which the transfer holds while it
 * runs); the end, which the watch answers with whether it stored the file whole. The managers
 * tell their listeners on the main thread: onErr("Connect", "WrongConnection" | "AreSynchronized"
 * | "ConnectLater") when it can't start, onStart("StartCan" | "StartNo"), onProgress(packets,
 * sent), then onSucc("Succ") or onFail("CheckFail" | "WriteFail" | "TimeOut" | "FileErr").
 */
abstract class FilePush {
    static final int CONTACTS = 1, DIAL = 2, WALLPAPER = 3, FIRMWARE = 4;
    private static final int PACKET = 13;
    /** The longest wait for the watch or a write. */
    private static final int TIMEOUT_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] file;
    /** The packets of the file being sent. */
    int packets;
    private int sent;
    private boolean sending;

    /** Told of the push; UpdateManager, which tells its own listener, overrides the calls below. */
    FilePushListener pushListener;

    void onStart(String state) {
        pushListener.OnStart(state);
    }

    void onProgress(int total, int sent) {
        pushListener.OnProgress(total, sent);
    }

    void onErr(String event, String info) {
        pushListener.OnErr(event, info);
    }

    void onFail(String reason) {
        pushListener.OnFail(reason);
    }

    void onSucc(String state) {
        pushListener.OnSucc(state);
    }

    void push(int kind, byte[] data) {
        String busy = L4M.Get_Connect_flag() != 2 ? "WrongConnection" : BTPP_WKR.SyS_TWType == 2 ? "AreSynchronized"
                : BTPP_WKR.SendcmdAtom.isWait == 1 ? "ConnectLater" : null;
        if (busy != null) {
            handler.post(() -> onErr("Connect", busy));
            return;
        }
        file = data;
        packets = (data.length + PACKET - 1) / PACKET;
        sent = 0;
        sending = false;
        CRC32 crc = new CRC32();
        crc.update(data);
        long c = crc.getValue();
        int n = data.length;
        BTManager.getInstance().SetOnIOCallback(0, null, io);
        send("30@01", BtPP_CH.hex(kind, n >> 24, n >> 16, n >> 8, n, (int) (c >> 24), (int) (c >> 16), (int) (c >> 8), (int) c));
    }

    /** The file's bytes; null when it can't be read. */
    static byte[] read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int r; (r = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, r);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Tells of a file that can't be read. */
    void fileError() {
        handler.post(() -> onFail("FileErr"));
    }

    private void send(String name, String payload) {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
        BTManager.getInstance().SendData_direct(BtPP_CH.frame(name, payload));
    }

    private void sendPacket() {
        int from = sent * PACKET;
        byte[] part = new byte[Math.min(PACKET, file.length - from)];
        System.arraycopy(file, from, part, 0, part.length);
        send("30@02", BtPP_CH.hex(sent >> 16, sent >> 8, sent) + Hex.Bytes2HexStr_f(part));
    }

    /** The last data packet's write completed. */
    private void written() {
        sent++;
        int done = sent;
        handler.post(() -> onProgress(packets, done));
        if (sent < packets) {
            sendPacket();
        } else {
            sending = false;
            send("30@03", "");
        }
    }

    /** The watch's answer st to 30@sub. */
    private void answer(int sub, int st) {
        if (sub == 1 && st == 1) {
            handler.post(() -> onStart("StartCan"));
            if (packets == 0) {
                send("30@03", "");
            } else {
                sending = true;
                sendPacket();
            }
        } else if (sub == 1) {
            end();
            handler.post(() -> onStart("StartNo"));
        } else if (sub == 3) {
            end();
            handler.post(() -> {
                if (st == 1) {
                    onSucc("Succ");
                } else {
                    onFail("CheckFail");
                }
            });
        }
    }

    private void fail(String reason) {
        end();
        handler.post(() -> onFail(reason));
    }

    private void end() {
        sending = false;
        handler.removeCallbacks(timeout);
        BTManager.getInstance().SetOnIOCallback(0, null, null);
    }

    private final Runnable timeout = () -> fail("TimeOut");

    private final BTManager.BTMIOCallback io = new BTManager.BTMIOCallback() {
        @Override
        public boolean onIOData(String opType, byte[] data) {
            if (data == null || data.length < 5 || (data[2] & 0xFF) != 0x30) {
                return false;
            }
            if ("Write".equals(opType) && sending && (data[0] & 0xFF) == 0xAB && data[3] == 2) {
                written();
            } else if ("Notify".equals(opType) && (data[0] & 0xFF) == 0x5A) {
                answer(data[3], data[4] & 0xFF);
                return true;
            }
            return false;
        }

        @Override
        public void onIOSuccess(String opType) {
        }

        @Override
        public void onIOFailure(String opType) {
            if ("Write".equals(opType)) {
                fail("WriteFail");
            }
        }
    };
}
