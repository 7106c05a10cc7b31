/*
 * Lists one day's heart-rate records for the connected device. onDateSelect reads the records and
 * keeps only usable ones in dataList, which the adapter shares by reference. It then refreshes the
 * list and toggles the empty-state view.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.hr;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseItemsHistoryActivity;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class HRItemHistoryActivity extends BaseItemsHistoryActivity {

    private HRItemAdapter itemAdapter;
    private List<BaseDataList.AE_HrtDDat> dataList=new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter holds this same list instance, so onDateSelect changes it in place with
        // clear and add rather than replacing it.
        itemAdapter = new HRItemAdapter(this,dataList);
        rv_items_recyclerView.setAdapter(itemAdapter);
        super.initView(savedInstanceState);
    }

    @Override
    protected void onDateSelect(String date) {
        String MAC = L4M.GetConnectedMAC();
        List<BaseDataList.AE_HrtDDat>dList= new AE_HrtDDO().getLists(MAC,date);
        dataList.clear();
        TJDLog.log("历史心率数据:"+new Gson().toJson(dList));
        if (dList!=null&&dList.size()>0){
            //记下已添加记录之前 10 秒内的时间，这些时间的记录不再添加
            HashSet<String>hset = new HashSet<>();
            SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
            for (int i=0;i<dList.size();i++){
                BaseDataList.AE_HrtDDat data=dList.get(i);
                // A record is kept only if its year sorts after 2017 as text, its yyyy-MM-dd part
                // equals the selected date as returned by getDate_1to01, and its rate is neither 0
                // nor 00.
                if (data.mMsrTime.substring(0,4).compareTo("2017")>0&&data.mMsrTime.substring(0,10).equals(L4DateUtils.getDate_1to01(date)))
                    if (!data.mHrtRate.equals("0")&&!data.mHrtRate.equals("00")){
                        if (!hset.contains(data.mMsrTime)){
                            dataList.add(data);

                            try {
                                long curTime =format.parse(data.mMsrTime).getTime()/1000;
                                // After a record is kept, the ten seconds before it go into the
                                // set, so a later record at any of those times is skipped: a kept
                                // 12:00:30 blocks 12:00:20 through 12:00:29 but not 12:00:19. If
                                // parsing fails, the record stays but blocks nothing.
                                for (int j = -10; j <0 ; j++) {
                                    long nearTime = curTime+j;
                                    hset.add(format.format(nearTime*1000));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
        }
        itemAdapter.notifyDataSetChanged();
        if (dataList.size()>0) ll_not_data.setVisibility(View.GONE);
        else ll_not_data.setVisibility(View.VISIBLE);
    }
}
