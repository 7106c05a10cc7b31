package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

/** Stand-in (JieLi OTA, not served): a firmware update's course. */
public interface IUpgradeCallback {
    void onStartOTA();

    /** The watch restarts into another link to go on (not asked by this stand-in's watch). */
    void onNeedReconnect(String address, boolean isNeedChange);

    /** type 0 the firmware, progress 0..100 */
    void onProgress(int type, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);
}
