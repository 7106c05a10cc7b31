package com.evdeno.tjdmain.db;

import android.content.ContentValues;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The sleep_his rows (AE_DBHelper): sleep stages.
 */
public class AE_SlpTHisDO {
    public void save(String mac, BaseDataList.AE_SlpTHis his) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("rcd_time", his.mRcdTime);
        values.put("mode", Integer.parseInt(his.mSlpMode));
        AE_DBHelper.replace("sleep_his", values);
    }
}
