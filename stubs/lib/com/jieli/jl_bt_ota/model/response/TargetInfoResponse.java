package com.jieli.jl_bt_ota.model.response;

/** Stand-in (JieLi OTA, not served): what the watch told of itself on the upgrade link. */
public class TargetInfoResponse {
    public final int sdkType;
    public final boolean supportDoubleBackup;
    public final boolean mandatoryUpgrade;

    public TargetInfoResponse(int sdkType, boolean supportDoubleBackup, boolean mandatoryUpgrade) {
        this.sdkType = sdkType;
        this.supportDoubleBackup = supportDoubleBackup;
        this.mandatoryUpgrade = mandatoryUpgrade;
    }
}
