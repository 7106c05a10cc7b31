/*
 * Starts a firmware update through UpdateManager with the given file path and MD5 content. It
 * relays the manager's listener events to an OTAHelper.OTACallback as a progress fraction, success
 * or failure. The callback may be null, in which case every event is dropped.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import android.content.Context;

import com.melroRen.tjdmain.ctrls.UpdateManager;

import java.io.File;

import libs.tjd_module_base.log.core.TJDLog;

public class TeLinkOTAImpl{

    public void startOTA(Context appContext, String fileContent, String md5FileContent, OTAHelper.OTACallback otaCallback){
        File otaFile = new File(fileContent);
        String name = otaFile.getName();
        UpdateManager updateManager = new UpdateManager(appContext);
        updateManager.updateOTA(fileContent, md5FileContent);
        updateManager.setOnOTAUpdateListener(new UpdateManager.OnOTAUpdateListener() {
            @Override
            public void startOTA(int total){
                TJDLog.log("");
            }

            @Override
            public void progressChanged(int total, int progress){
                // Reported as a fraction, not a percentage: progress 50 of total 200 gives 0.25.
                float precent = progress * 1.0f / total;
                if (otaCallback != null){
                    otaCallback.onProgress(precent);
                }
            }

            @Override
            public void finishOTA(boolean b){
                // A false finish flag maps to onFailure and true maps to onSuccess.
                if (!b){
                    if (otaCallback != null){
                        otaCallback.onFailure();
                    }
                } else{
                    if (otaCallback != null){
                        otaCallback.onSuccess();
                    }
                }
            }
        });
    }

}
