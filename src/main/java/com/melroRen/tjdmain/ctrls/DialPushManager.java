/*
 * Reads a dial file and pushes it through FilePush as kind DIAL; an unreadable file reports
 * onFail("FileErr") instead of a push.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends a dial file to the watch (FilePush, kind 2).
 */
public class DialPushManager extends FilePush {
    public DialPushManager(Context context) {
    }

    public void startDialPush(String path, OnDialPushListener listener) {
        // Set first, because the onFail that fileError posts goes to this listener.
        pushListener = listener;
        byte[] data = read(path);
        if (data == null) {
            fileError();
        } else {
            push(DIAL, data);
        }
    }

    public interface OnDialPushListener extends FilePushListener {
    }
}
