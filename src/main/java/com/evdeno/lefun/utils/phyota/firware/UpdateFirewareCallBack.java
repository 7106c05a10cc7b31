package com.evdeno.lefun.utils.phyota.firware;

/** The course of a Phy update (OTASDKUtils). */
public interface UpdateFirewareCallBack {
    void onUpdateComplete();

    /** percent 0..100 */
    void onProcess(float percent);

    /** OTASDKUtils.ERR_*, or the watch's status (ERR_WATCH + status). */
    void onError(int error);
}
