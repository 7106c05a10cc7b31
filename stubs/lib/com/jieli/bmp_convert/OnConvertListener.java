package com.jieli.bmp_convert;

/** Stand-in (JieLi bitmap conversion, not served). */
public interface OnConvertListener {
    void onStart(String inPath);

    /** ok, and the converted file's path (the error's text when not ok). */
    void onStop(boolean ok, String outPath);
}
