/*
 * Collects one progress snapshot of a JieLi update. Each setter returns the same object, so a
 * report is built in one chained expression, e.g. new
 * OtaState().setState(4).setOtaType(1).setOtaProgress(42.5f).
 */
package com.evdeno.lefun.newVersion.jieli.ota;

import com.jieli.jl_bt_ota.model.base.BaseError;

/**
 * Where a JieLi update is. state: 1 connected, 3 started, 4 running, 5 stopped; otaType: 1 the
 * firmware, 2 its second part, 3 resources; stopResult: 1 done, 2 failed, 3 cancelled.
 */
public class OtaState {
    /**
     * Of the fields only state has a getter; the rest are written through the chained setters.
     */
    private int state;
    private int otaType;
    private float otaProgress;
    private int stopResult;
    private int otaTotal;
    private int otaIndex;
    private String otaFileInfo;
    /**
     * Stays null until setError is called.
     */
    private BaseError error;

    public int getState() {
        return state;
    }

    public OtaState setState(int state) {
        this.state = state;
        return this;
    }

    public OtaState setOtaType(int otaType) {
        this.otaType = otaType;
        return this;
    }

    public OtaState setOtaProgress(float otaProgress) {
        this.otaProgress = otaProgress;
        return this;
    }

    public OtaState setStopResult(int stopResult) {
        this.stopResult = stopResult;
        return this;
    }

    public OtaState setOtaTotal(int otaTotal) {
        this.otaTotal = otaTotal;
        return this;
    }

    public OtaState setOtaIndex(int otaIndex) {
        this.otaIndex = otaIndex;
        return this;
    }

    public OtaState setOtaFileInfo(String otaFileInfo) {
        this.otaFileInfo = otaFileInfo;
        return this;
    }

    public OtaState setError(BaseError error) {
        this.error = error;
        return this;
    }
}
