package com.jieli.jl_fatfs.interfaces;

/** Stand-in (JieLi FAT file system): a file operation on the watch. */
public interface OnFatFileProgressListener {
    void onStart(String path);

    /** 0..100 */
    void onProgress(float progress);

    /** 0 done, else the watch's status. */
    void onStop(int result);
}
