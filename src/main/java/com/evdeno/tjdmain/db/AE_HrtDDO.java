package com.evdeno.tjdmain.db;

import android.content.ContentValues;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The heart_rate rows (AE_DBHelper).
 */
public class AE_HrtDDO {
    public void save(String mac, BaseDataList.AE_HrtDDat dat) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("msr_time", dat.mMsrTime);
        values.put("rate", Integer.parseInt(dat.mHrtRate));
        AE_DBHelper.replace("heart_rate", values);
    }
}
