/*
 * Lists one night's sleep summary for a chosen date. On start it loads the day before today. When
 * a date picker returns a result, it loads the day before the picked date. Each load queries
 * Health_Sleep for the connected device's MAC over a fixed clock window. The load replaces the
 * shared dataList with zero or one entry, refreshes the adapter, and shows the empty-state view
 * when nothing came back.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseItemsHistoryActivity;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Sleep;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

public class SleepItemHistoryActivity extends BaseItemsHistoryActivity {
    /**
     * These fixed times are passed as the start and end of the query window, and the start time is
     * later in the day than the end time.
     */
    static final String startTime = "22:00:00";
    static final String endTime = "10:00:00";

    private List<Health_Sleep.HealthSleepData> dataList = new ArrayList<>();
    private SleepItemAdapter itemAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // dataList is shared by reference with the adapter, so onDateSelect changes it in place
        // and then only has to notify the adapter.
        itemAdapter = new SleepItemAdapter(this,dataList);
        rv_items_recyclerView.setAdapter(itemAdapter);
        super.initView(savedInstanceState);
        // The first load uses yesterday's date, given as an offset of -1 days from now.
        String date = DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate(new Date(), -1));
        onDateSelect(date);
    }

    @Override
    protected void onDateSelect(String date){

        //加载睡眠数据
        Health_Sleep.HealthSleepData sleepData = Health_Sleep.GetSleep_Data(L4M.GetConnectedMAC(),date,startTime,endTime);
        TJDLog.log("睡眠历史数据:"+new Gson().toJson(sleepData));

        //数据源更新
        dataList.clear();
        // A null result leaves the list empty, and the empty-state view is then shown below.
        if(sleepData!=null) dataList.add(sleepData);
        //数据适配器更新
        itemAdapter.notifyDataSetChanged();

        //空view显示处理
        if(dataList.size()>0){
            ll_not_data.setVisibility(View.GONE);
        }else{
            ll_not_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled. The returned intent is expected to carry
        // a "dateStr" extra in yyyy-MM-dd form.
        if(requestCode == 10 && resultCode==RESULT_OK){
            dateStr = data.getStringExtra("dateStr");
            // The picked date is moved back one day before querying, the same shift as the first
            // load in initView.
            String date = DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd",dateStr,-1));
            TJDLog.log("tmpDate = "+date);
            onDateSelect(date);
        }
    }
}
