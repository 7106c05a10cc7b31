package com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback;

/**
 * The course of a dial or wallpaper push, whichever way it goes to the watch (JieLi, Realtek or
 * the watch's frames).
 */
public interface PushCallback {
    void onStart();

    /**
     * @param progress 0 to 1
     */
    void onProgress(float progress);

    void onSuccess();

    void onFailure();

    /** A JieLi watch's file system is being restored (its system reported a fault). */
    void onJLRestoreWatchSystem();
}
