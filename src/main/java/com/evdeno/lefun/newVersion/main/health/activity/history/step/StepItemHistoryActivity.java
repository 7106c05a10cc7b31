/*
 * History screen for step data. When a date is chosen, it loads that day's record for the
 * connected device from the health store and shows it as at most one list row. It then shows or
 * hides the no-data view. Step update notifications reload the list only while the selected date
 * is today. The adapter is created over dataList and attached before super.initView runs.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.step;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseItemsHistoryActivity;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 计步的历史数据
 */
public class StepItemHistoryActivity extends BaseItemsHistoryActivity {

    private StepItemAdapter itemAdapter;
    /**
     * This list is shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Health_TodayPedo.TodayStepPageData> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        itemAdapter = new StepItemAdapter(this, dataList);
        rv_items_recyclerView.setAdapter(itemAdapter);
        super.initView(savedInstanceState);
    }

    @Override
    protected void onDateSelect(String dateStr) {
        //查询数据库的数字运动数据
        Health_TodayPedo.TodayStepPageData itemData = Health_TodayPedo.GetHealth_Data(L4M.GetConnectedMAC(), dateStr);

        TJDLog.log("睡眠历史数据:"+new Gson().toJson(itemData));

        //清楚老数据
        dataList.clear();

        // A null lookup leaves the list empty, which shows the no-data view below.
        if(itemData != null) {
            dataList.add(itemData);
        }
        // Notifying after the list is rebuilt makes the adapter redraw with zero or one row.
        itemAdapter.notifyDataSetChanged();

        if(dataList.size()>0) {
            ll_not_data.setVisibility(View.GONE);
        }else {
            ll_not_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onObserver(ObjType type, Object data) {
        super.onObserver(type, data);
        //进行日期的更新
        if(type == ObjType.UPDATE_STEP_DATA) {
            // Today's date is formatted in the same yyyy-MM-dd pattern, so the match only works
            // when the selected date string uses that pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayStr = sdf.format(new Date());
            //当前日期和步数日期相等的时候才允许更新
            if(todayStr.equals(dateStr)) {
                onDateSelect(dateStr);
            }
        }
    }
}
