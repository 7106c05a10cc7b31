/*
 * Appends each point of a sport track as one row, keyed by device code and track id.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The track_his rows (AE_DBHelper): the points of the sport tracks.
 */
public class UsrTrackHisDO {
    public void save(BaseDataList.UsrTrackHis his) {
        ContentValues values = new ContentValues();
        // A null code is stored as "", so lookups that bind "" for null find the row.
        values.put("dev_code", his.mAE_DevCode == null ? "" : his.mAE_DevCode);
        values.put("track_id", his.mTrackID);
        values.put("rcd_time", his.mRcdTime);
        values.put("lon", his.mLon);
        values.put("lat", his.mLat);
        values.put("speed", his.mSpeed);
        values.put("height", his.mHeight);
        values.put("angle", his.mAngle);
        values.put("star_num", his.mStarNum);
        // This is a plain insert with no key, so saving the same point twice leaves two rows.
        AE_DBHelper.db().insert("track_his", null, values);
    }
}
