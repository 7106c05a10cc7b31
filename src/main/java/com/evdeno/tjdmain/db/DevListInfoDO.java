/*
 * Keeps one device report per watch, keyed by the watch's code, and reads it back into an
 * AE_DevInfo.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The dev_info rows (AE_DBHelper): one device report per watch.
 */
public class DevListInfoDO {
    public void save(BaseDataList.AE_DevInfo info) {
        ContentValues values = new ContentValues();
        // mAE_DevCode becomes the key, so a later report from the same watch replaces the earlier
        // one.
        values.put("mac", info.mAE_DevCode);
        values.put("dev_type", info.mDevType);
        values.put("hw_ver", info.mHWVer);
        values.put("sw_ver", info.mSWVer);
        values.put("vendor", info.mVendor);
        values.put("platform", info.mPlatform);
        values.put("function", info.mFunction);
        values.put("other_function", info.mOtherFunction);
        AE_DBHelper.replace("dev_info", values);
    }

    /** Never null: a watch without a report gives an AE_DevInfo whose texts are null. */
    public BaseDataList.AE_DevInfo get(String mac) {
        // The code is set before the query, so the result carries the asked-for mac even when no
        // report is stored.
        BaseDataList.AE_DevInfo info = new BaseDataList.AE_DevInfo();
        info.mAE_DevCode = mac;
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT dev_type, hw_ver, sw_ver, vendor, platform, function,"
                + " other_function FROM dev_info WHERE mac = ?", new String[]{mac == null ? "" : mac})) {
            // With no row, every field except the code keeps what new AE_DevInfo gives it.
            if (c.moveToFirst()) {
                info.mDevType = c.getString(0);
                info.mHWVer = c.getString(1);
                info.mSWVer = c.getString(2);
                info.mVendor = c.getString(3);
                info.mPlatform = c.getInt(4);
                info.mFunction = c.getInt(5);
                info.mOtherFunction = c.getString(6);
            }
        }
        return info;
    }
}
