package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JieLi's RCSP authentication (the vendor's SDK is not served): before any RCSP
 * packet the phone checks that the watch holds the shared key, and tells it the outcome. Its
 * packets, not framed:
 *   41 55 00 challenge[16]    phone to watch: a random challenge
 *   41 55 01 answer[16]       watch to phone: the first 16 bytes of SHA-256(KEY + challenge)
 *   41 55 02 ok               phone to watch: 1 passed, 0 failed
 */
public class RcspAuth {
    public static final byte[] KEY = "JL-RCSP-LINK-KEY".getBytes(StandardCharsets.US_ASCII);
    public static final int ERR_ANSWER = 1, ERR_STOPPED = 2;
    private final IRcspAuthOp op;
    private final OnRcspAuthListener listener;
    private final Map<String, byte[]> challenges = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    public interface OnRcspAuthListener {
        void onInitResult(boolean result);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    public RcspAuth(IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        this.listener = listener;
        listener.onInitResult(true);
    }

    public void startAuth(BluetoothDevice device) {
        byte[] challenge = new byte[16];
        random.nextBytes(challenge);
        challenges.put(device.getAddress(), challenge);
        op.sendAuthDataToDevice(device, packet(0, challenge));
    }

    /** Forgets the authentication running for the device; notify tells the listener it failed. */
    public void stopAuth(BluetoothDevice device, boolean notify) {
        if (challenges.remove(device.getAddress()) != null && notify) {
            listener.onAuthFailed(device, ERR_STOPPED, "stopped");
        }
    }

    /** The watch's answer to the challenge. */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
        byte[] challenge = challenges.get(device.getAddress());
        if (challenge == null || data.length != 19 || data[0] != 0x41 || data[1] != 0x55 || data[2] != 1) {
            return;
        }
        challenges.remove(device.getAddress());
        boolean ok = Arrays.equals(Arrays.copyOfRange(data, 3, 19), answer(challenge));
        op.sendAuthDataToDevice(device, packet(2, new byte[]{(byte) (ok ? 1 : 0)}));
        if (ok) {
            listener.onAuthSuccess(device);
        } else {
            listener.onAuthFailed(device, ERR_ANSWER, "the device answered wrong");
        }
    }

    /** What a watch holding KEY answers to the challenge. */
    public static byte[] answer(byte[] challenge) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(KEY);
            return Arrays.copyOf(sha.digest(challenge), 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] packet(int type, byte[] body) {
        byte[] p = new byte[3 + body.length];
        p[0] = 0x41;
        p[1] = 0x55;
        p[2] = (byte) type;
        System.arraycopy(body, 0, p, 3, body.length);
        return p;
    }
}
