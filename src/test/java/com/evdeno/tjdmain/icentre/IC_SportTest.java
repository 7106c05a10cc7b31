/*
 * Records a two-point sport track for a saved connected address and reads back both its summary
 * and its stored points. Each point is updated and then saved on its own, and the summary is
 * updated with 200 and saved after the last point. GetTrackInfo finds the summary by address and
 * track id and gives null for an id with no track. The points are read straight from track_his
 * with SQL.
 */
package com.evdeno.tjdmain.icentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.evdeno.tjdmain.db.AE_DBHelper;
import com.evdeno.tjdmain.devices.DevicePara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sport track as the sport screen and service keep it: points saved as they come, the summary
 * saved at the end and read back by the history.
 */
@RunWith(RobolectricTestRunner.class)
public class IC_SportTest {
    @Test
    public void aTrackIsSavedAndReadBack() throws Exception {
        DevicePara.SaveConnectedAddr("C0:11:22:33:44:55");
        IC_Sport.Reset();
        IC_Sport.StartTrack("Morning");
        // The id is taken right after StartTrack, so it names the track the points and summary
        // below belong to.
        String id = IC_Sport.GetTrackID_now();
        for (int i = 0; i < 2; i++) {
            BData_Ext.LocalData point = new BData_Ext.LocalData();
            point.latD = 59.9 + i * 0.001;
            point.lngD = 10.7;
            point.HeightD = 20;
            IC_Sport.UpdateTrackHis("C0:11:22:33:44:55", point, 250f);
            IC_Sport.SaveTrackHis();
        }
        IC_Sport.UpdateTrackInfo_FIX(200);
        IC_Sport.SaveTrackInfo();

        BaseDataList.UsrTrackInfo saved = IC_Sport.GetTrackInfo("C0:11:22:33:44:55", id);
        assertEquals("Morning", saved.mTrackName);
        // The summary is read back as strings, distance and speed with two decimals and energy
        // with one.
        assertEquals("0.50", saved.mSumDist);
        assertEquals("2.50", saved.mAvrgSpeed);
        assertEquals("30.0", saved.mSumEnergy);
        assertNull(IC_Sport.GetTrackInfo("C0:11:22:33:44:55", "ID0"));
        // Ordering by rcd_time and then rowid keeps the second point last even when both points
        // share a record time.
        try (Cursor c = AE_DBHelper.db().rawQuery("SELECT lat FROM track_his WHERE track_id = ? ORDER BY rcd_time, rowid",
                new String[]{id})) {
            assertEquals(2, c.getCount());
            c.moveToLast();
            // The second point's latitude, 59.9 + 0.001, is stored with six decimals.
            assertEquals("59.901000", c.getString(0));
        }
    }
}
