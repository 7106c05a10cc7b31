/*
 * Lists the stored sport tracks read from UsrTrackInfoDO and opens a tapped one on a map screen.
 * initView builds one adapter row per track, in the same order, so a list position indexes both
 * lists. showMap picks the map class by the display language and passes the track's summary values
 * and ID as intent extras.
 */
package com.evdeno.lefun.newVersion.main.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.adapter.New_Vw_MobilePhoneAdapter;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;

import java.util.LinkedList;
import java.util.List;

import libs.tjd_module_base.util.base.DateTimeUtils;

/**
 * 运动历史: the stored sport tracks, the latest first; a row opens its track on the map (the
 * Chinese map in Chinese, the other one else) with its summary; the map reads its points.
 */
public class NewHisSportActivity extends NewTitleActivity {
    /**
     * tracks and rows stay the same length and order; the click handler depends on this.
     */
    private List<BaseDataList.UsrTrackInfo> tracks;
    private final LinkedList<New_Vw_MobilePhoneAdapter.HistoryData> rows = new LinkedList<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_his_sport;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.sport_record);
        tracks = new UsrTrackInfoDO().getList();
        for (BaseDataList.UsrTrackInfo track : tracks) {
            // The duration is derived from the start and end times by DateTimeUtils; the other
            // fields are copied from the track as stored.
            rows.add(new New_Vw_MobilePhoneAdapter.HistoryData(track.mTrStartTim, track.mSumDist,
                    DateTimeUtils.getTimeDuration(track.mTrStartTim, track.mTrEndTim), track.mSumDist,
                    track.mSumEnergy, track.mAvrgSpeed));
        }
        ListView lv_sport_his = findViewById(R.id.lv_sport_his);
        // When there are no tracks, the list shows the empty-state text instead.
        lv_sport_his.setEmptyView(findViewById(R.id.tv_sport_his_empty));
        lv_sport_his.setAdapter(new New_Vw_MobilePhoneAdapter(rows, this));
        lv_sport_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position works for both lists because the loop above filled them
                // together.
                showMap(tracks.get(position), rows.get(position));
            }
        });
    }

    private void showMap(BaseDataList.UsrTrackInfo track, New_Vw_MobilePhoneAdapter.HistoryData row) {
        // Only a language code of exactly "zh" picks NewGaoDeMapActivity; any other, such as "en",
        // opens NewGoogleMapActivity, which extends it.
        boolean chinese = getResources().getConfiguration().locale.getLanguage().equals("zh");
        Intent intent = new Intent(this, chinese ? NewGaoDeMapActivity.class : NewGoogleMapActivity.class);
        // Both map classes read this extra as the mark of a stored track rather than a live run.
        intent.putExtra("HisGaoDeMap", "HisGaoDeMap");
        intent.putExtra("mSumEnergy", track.mSumEnergy);
        // The average speed is stored as text, so it is parsed to a float and converted by
        // SpeedToKMSpeepT before it is passed on.
        intent.putExtra("mAvrgSpeed", L4M.BTIcc_Sport.SpeedToKMSpeepT(Float.parseFloat(track.mAvrgSpeed)));
        intent.putExtra("mSumDist", track.mSumDist);
        intent.putExtra("totalString", row.getTradeWhenLong());
        intent.putExtra("inTrackID", track.mTrackID);
        startActivity(intent);
    }
}
