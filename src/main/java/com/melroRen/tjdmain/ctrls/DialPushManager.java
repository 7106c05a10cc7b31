package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends a dial file to the watch (FilePush, kind 2).
 */
public class DialPushManager extends FilePush {
    private OnDialPushListener listener;

    public DialPushManager(Context context) {
    }

    public void startDialPush(String path, OnDialPushListener listener) {
        this.listener = listener;
        byte[] data = read(path);
        if (data == null) {
            fileError();
        } else {
            push(DIAL, data);
        }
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

    public interface OnDialPushListener {
        void OnProgress(int total, int sent);

        void OnErr(String event, String info);

        void OnFail(String reason);

        void OnSucc(String state);

        /** "StartCan", or "StartNo" when the watch refused. */
        void OnStart(String state);
    }
}
