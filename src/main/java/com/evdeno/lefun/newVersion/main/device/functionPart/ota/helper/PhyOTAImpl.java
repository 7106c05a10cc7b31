/*
 * Upgrades a Phy device through OTASDKUtils, choosing firmware, security firmware or resource
 * update from the file extension. SDK events are turned into OTAHelper.OTACallback calls:
 * completion becomes onSuccess, each error code becomes onFailure, and percentages are divided by
 * 100 (37 becomes 0.37).
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evdeno.lefun.utils.phyota.OTASDKUtils;
import com.evdeno.lefun.utils.phyota.firware.UpdateFirewareCallBack;

import libs.tjd_module_base.log.core.TJDLog;

public class PhyOTAImpl {
    /**
     * Kept in a field so the SDK helper is still referenced after startOTA returns.
     */
    private OTASDKUtils mOtasdkUtils;

    /**
     * 开始ota
     *
     * @param mConnectedMAC 连接的mac地址
     */
    public void startOTA(Context context, String firmwareFilePath, String mConnectedMAC, OTAHelper.OTACallback otaCallback) {

        // With no connected MAC, nothing starts and the callback hears a failure.
        if (!TextUtils.isEmpty(mConnectedMAC)) {
            mOtasdkUtils = new OTASDKUtils(context, new UpdateFirewareCallBack() {
                @Override
                public void onUpdateComplete() {
                    //更新固件完成
                    if (otaCallback != null) {
                        otaCallback.onSuccess();
                    }
                }

                @Override
                public void onProcess(float percent) {
                    //更新进度
                    TJDLog.log("OTA", percent + "%");
                    if (otaCallback != null) {
                        otaCallback.onProgress(percent / 100);
                    }
                }

                @Override
                public void onError(int error) {
                    if (otaCallback != null) {
                        otaCallback.onFailure();
                    }

                }
            });

            // The extension check is done on the lowercased name, so "FW.HEX" counts as firmware.
            // Only ".hexe16" picks the security path, and any other name, such as a .bin, goes to
            // updateResource.
            if (firmwareFilePath.toLowerCase().endsWith(".hex") || firmwareFilePath.toLowerCase().endsWith(".hex16")) {
                mOtasdkUtils.updateFirware(mConnectedMAC, firmwareFilePath);
            } else if (firmwareFilePath.toLowerCase().endsWith(".hexe16")) {
                mOtasdkUtils.updateSecurityFirware(mConnectedMAC, firmwareFilePath);
            } else {
                mOtasdkUtils.updateResource(mConnectedMAC, firmwareFilePath);
            }


        } else if (otaCallback != null) {
            otaCallback.onFailure();
        }

    }

}
