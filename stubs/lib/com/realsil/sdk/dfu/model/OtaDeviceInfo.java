package com.realsil.sdk.dfu.model;

/** Stand-in (Realtek DFU, not served): what the watch told of itself. */
public class OtaDeviceInfo {
    private final int protocolType;

    public OtaDeviceInfo(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getProtocolType() {
        return protocolType;
    }
}
