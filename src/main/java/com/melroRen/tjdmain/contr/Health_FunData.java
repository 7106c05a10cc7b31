package com.melroRen.tjdmain.contr;

import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a sport track (IC_Sport, table track_his).
 */
public class Health_FunData {
    /** The track's points in the order they were recorded; empty when it has none. */
    public static List<TrackInfoHisDiz> inList(String trackId) {
        List<TrackInfoHisDiz> list = new ArrayList<>();
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT lon, lat FROM track_his WHERE track_id = ? ORDER BY rcd_time, rowid",
                new String[]{AE_DBHelper.arg(trackId)})) {
            while (c.moveToNext()) {
                TrackInfoHisDiz point = new TrackInfoHisDiz();
                point.mLon = c.getString(0);
                point.mLat = c.getString(1);
                list.add(point);
            }
        }
        return list;
    }

    /** Degrees as text ("116.397128"). */
    public static class TrackInfoHisDiz {
        public String mLon;
        public String mLat;
    }
}
