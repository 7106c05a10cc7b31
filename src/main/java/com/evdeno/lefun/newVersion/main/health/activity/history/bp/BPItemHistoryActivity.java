/*
 * Shows one day's blood pressure readings in the base history screen's list: each date the base
 * reports refills the shared list with the connected watch's readings for that day, redraws the
 * adapter and shows the empty view when none were found.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bp;

import android.os.Bundle;
import android.view.View;

import com.evdeno.lefun.newVersion.main.health.activity.history.BaseItemsHistoryActivity;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压历史列表: the blood pressures of the chosen day, oldest first.
 */
public class BPItemHistoryActivity extends BaseItemsHistoryActivity {

    private BPItemAdapter itemAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private List<Health_HeartBldPrs.BloodPrsData> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter must exist before the base loads today's readings through onDateSelect.
        itemAdapter = new BPItemAdapter(this, dataList);
        rv_items_recyclerView.setAdapter(itemAdapter);
        super.initView(savedInstanceState);
    }

    @Override
    protected void onDateSelect(String dateStr) {
        // Cleared first so rows of the previous date don't stay.
        dataList.clear();
        dataList.addAll(Health_HeartBldPrs.GetBldPrsList(this, L4M.GetConnectedMAC(), dateStr));
        itemAdapter.notifyDataSetChanged();
        // With no readings the list stays empty and the empty view shows instead.
        ll_not_data.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
