package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends the contacts to the watch (FilePush, kind 1): the frame the contacts screen built.
 */
public class ContactPersionPushManager extends FilePush {
    /** 0 for a push the user started (the screen sets it; it tells its success only then). */
    public static int pushType = 0;

    public ContactPersionPushManager(Context context) {
    }

    /** Sends the first length bytes of contacts. */
    public void startContactPush(byte[] contacts, int length, OnContactPushListener listener) {
        pushListener = listener;
        byte[] data = new byte[length];
        System.arraycopy(contacts, 0, data, 0, length);
        push(CONTACTS, data);
    }

    public interface OnContactPushListener extends FilePushListener {
    }
}
