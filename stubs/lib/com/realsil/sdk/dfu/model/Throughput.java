package com.realsil.sdk.dfu.model;

import java.util.Locale;

/** Stand-in (Realtek DFU, not served): the bytes sent and the time it took. */
public class Throughput {
    private final long bytes;
    private final long millis;

    public Throughput(long bytes, long millis) {
        this.bytes = bytes;
        this.millis = millis;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d bytes in %d ms", bytes, millis);
    }
}
