package com.melroRen.tjdmain.ctrls;

import android.content.Context;

/**
 * Sends a wallpaper to the watch (FilePush, kind 3): its pixels as the dial screen made them.
 */
public class WallpaperPushManager extends FilePush {
    /** 0 for a push the user started (the screen sets it; it tells its success only then). */
    public static int pushType = 0;

    public WallpaperPushManager(Context context) {
    }

    public void startWallpaperPush(byte[] pixels, OnWallpaperPushListener listener) {
        pushListener = listener;
        push(WALLPAPER, pixels);
    }

    public interface OnWallpaperPushListener extends FilePushListener {
    }
}
