package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * The track_info rows (AE_DBHelper): one summary per sport track.
 */
public class UsrTrackInfoDO {
    public void save(BaseDataList.UsrTrackInfo info) {
        ContentValues values = new ContentValues();
        values.put("dev_code", info.mAE_DevCode == null ? "" : info.mAE_DevCode);
        values.put("track_id", info.mTrackID);
        values.put("name", info.mTrackName);
        values.put("start_time", info.mTrStartTim);
        values.put("end_time", info.mTrEndTim);
        values.put("total_point", info.mTotalPoint);
        values.put("sum_dist", info.mSumDist);
        values.put("avrg_speed", info.mAvrgSpeed);
        values.put("avrg_height", info.mAvrgHeight);
        values.put("sum_energy", info.mSumEnergy);
        AE_DBHelper.replace("track_info", values);
    }

    /** The device's latest track (by start time); null when it has none. */
    public BaseDataList.UsrTrackInfo getLast(String devCode) {
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT track_id FROM track_info WHERE dev_code = ?"
                + " ORDER BY start_time DESC LIMIT 1", new String[]{devCode == null ? "" : devCode})) {
            return c.moveToFirst() ? get(devCode, c.getString(0)) : null;
        }
    }

    /** Null when the track is not stored. */
    public BaseDataList.UsrTrackInfo get(String devCode, String trackId) {
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT name, start_time, end_time, total_point, sum_dist,"
                        + " avrg_speed, avrg_height, sum_energy FROM track_info WHERE dev_code = ? AND track_id = ?",
                new String[]{devCode == null ? "" : devCode, trackId == null ? "" : trackId})) {
            if (!c.moveToFirst()) {
                return null;
            }
            BaseDataList.UsrTrackInfo info = new BaseDataList.UsrTrackInfo();
            info.mAE_DevCode = devCode;
            info.mTrackID = trackId;
            info.mTrackName = c.getString(0);
            info.mTrStartTim = c.getString(1);
            info.mTrEndTim = c.getString(2);
            info.mTotalPoint = c.getString(3);
            info.mSumDist = c.getString(4);
            info.mAvrgSpeed = c.getString(5);
            info.mAvrgHeight = c.getString(6);
            info.mSumEnergy = c.getString(7);
            return info;
        }
    }
}
