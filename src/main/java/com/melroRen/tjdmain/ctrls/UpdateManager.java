package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Updates a Telink watch's firmware (FilePush, kind 4): startOTA(packets) when the watch takes
 * it, progressChanged(packets, sent), then finishOTA(true) when the watch stored it whole, or
 * finishOTA(false) on any refusal or failure. The listener may be set after updateOTA.
 */
public class UpdateManager extends FilePush {
    private OnOTAUpdateListener listener;

    public UpdateManager(Context context) {
    }

    /** Sends the firmware file; md5 is not checked here (the frames carry the file's CRC-32). */
    public void updateOTA(String path, String md5) {
        byte[] data = read(path);
        if (data == null) {
            fileError();
        } else {
            push(FIRMWARE, data);
        }
    }

    public void setOnOTAUpdateListener(OnOTAUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    void onStart(String state) {
        if (listener != null) {
            if (state.equals("StartNo")) {
                listener.finishOTA(false);
            } else {
                listener.startOTA(packets);
            }
        }
    }

    @Override
    void onProgress(int total, int sent) {
        if (listener != null) {
            listener.progressChanged(total, sent);
        }
    }

    @Override
    void onErr(String event, String info) {
        onFail(info);
    }

    @Override
    void onFail(String reason) {
        if (listener != null) {
            listener.finishOTA(false);
        }
    }

    @Override
    void onSucc(String state) {
        if (listener != null) {
            listener.finishOTA(true);
        }
    }

    public interface OnOTAUpdateListener {
        void startOTA(int total);

        void progressChanged(int total, int progress);

        void finishOTA(boolean success);
    }
}
