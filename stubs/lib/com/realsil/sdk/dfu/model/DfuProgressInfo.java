package com.realsil.sdk.dfu.model;

/** Stand-in (Realtek DFU, not served): how far the image went; the field names are the callers'. */
public class DfuProgressInfo {
    /** Percent of the image sent, 0..100. */
    public int g;
    /** Bytes sent, of total. */
    public int sent, total;

    public DfuProgressInfo(int sent, int total) {
        this.sent = sent;
        this.total = total;
        g = total == 0 ? 100 : (int) (100L * sent / total);
    }
}
