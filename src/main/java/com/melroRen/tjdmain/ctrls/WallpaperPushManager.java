package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends a wallpaper to the watch (FilePush, kind 3): its pixels as the dial screen made them.
 */
public class WallpaperPushManager extends FilePush {
    /** 0 for a push the user started (the screen sets it; it tells its success only then). */
    public static int pushType = 0;
    private OnWallpaperPushListener listener;

    public WallpaperPushManager(Context context) {
    }

    public void startWallpaperPush(byte[] pixels, OnWallpaperPushListener listener) {
        this.listener = listener;
        push(WALLPAPER, pixels);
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

    public interface OnWallpaperPushListener {
        /** "StartCan", or "StartNo" when the watch refused. */
        void OnStart(String state);

        void OnProgress(int total, int sent);

        void OnErr(String event, String info);

        void OnFail(String reason);

        void OnSucc(String state);
    }
}
