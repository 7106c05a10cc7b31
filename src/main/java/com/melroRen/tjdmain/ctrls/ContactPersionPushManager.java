package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends the contacts to the watch (FilePush, kind 1): the frame the contacts screen built.
 */
public class ContactPersionPushManager extends FilePush {
    /** 0 for a push the user started (the screen sets it; it tells its success only then). */
    public static int pushType = 0;
    private OnContactPushListener listener;

    public ContactPersionPushManager(Context context) {
    }

    /** Sends the first length bytes of contacts. */
    public void startContactPush(byte[] contacts, int length, OnContactPushListener listener) {
        this.listener = listener;
        byte[] data = new byte[length];
        System.arraycopy(contacts, 0, data, 0, length);
        push(CONTACTS, data);
    }

    @Override
    void onStart(String state) {
        listener.OnStart(state);
    }

    @Override
    void onProgress(int total, int sent) {
        listener.OnProgress(total, sent);
    }

    @Override
    void onErr(String event, String info) {
        listener.OnErr(event, info);
    }

    @Override
    void onFail(String reason) {
        listener.OnFail(reason);
    }

    @Override
    void onSucc(String state) {
        listener.OnSucc(state);
    }

    public interface OnContactPushListener {
        /** "StartCan", or "StartNo" when the watch refused. */
        void OnStart(String state);

        void OnProgress(int total, int sent);

        void OnErr(String event, String info);

        void OnSucc(String state);

        void OnFail(String reason);
    }
}
