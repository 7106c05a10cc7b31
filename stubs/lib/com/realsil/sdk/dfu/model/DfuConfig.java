/*
 * Keeps only the address, file path, work mode and protocol type; Realtek's DfuConfig holds many
 * more settings.
 */
package com.realsil.sdk.dfu.model;

/** Stand-in (Realtek DFU, not served): what an update takes. */
public class DfuConfig {
    private String address;
    private String filePath;
    private int otaWorkMode;
    private int protocolType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** 0 the firmware, 16 a dial. */
    public int getOtaWorkMode() {
        return otaWorkMode;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }
}
