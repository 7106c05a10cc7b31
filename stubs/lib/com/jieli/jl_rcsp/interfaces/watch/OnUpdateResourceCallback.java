package com.jieli.jl_rcsp.interfaces.watch;

/** Stand-in (JieLi RCSP): a resource pack's update, file after file. */
public interface OnUpdateResourceCallback {
    void onStart(String filePath, int total);

    /** index of the file (from 0), progress 0..100 */
    void onProgress(int index, String filePath, float progress);

    /** otaFilePath: the firmware the pack holds, to update next; null when it holds none. */
    void onStop(String otaFilePath);

    void onError(int code, String message);
}
