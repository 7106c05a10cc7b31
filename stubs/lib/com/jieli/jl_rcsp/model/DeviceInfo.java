package com.jieli.jl_rcsp.model;

/** Stand-in (JieLi RCSP): what the watch told of itself when the link came up (RcspOpImpl's op 01). */
public class DeviceInfo {
    private final int sdkType;
    private final boolean supportDoubleBackup;
    private final boolean mandatoryUpgrade;
    private final int fault;

    public DeviceInfo(int sdkType, boolean supportDoubleBackup, boolean mandatoryUpgrade, int fault) {
        this.sdkType = sdkType;
        this.supportDoubleBackup = supportDoubleBackup;
        this.mandatoryUpgrade = mandatoryUpgrade;
        this.fault = fault;
    }

    public int getSdkType() {
        return sdkType;
    }

    public boolean isSupportDoubleBackup() {
        return supportDoubleBackup;
    }

    public boolean isMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    /** Non-zero when the watch's file system needs restoring. */
    public int getFault() {
        return fault;
    }
}
