/*
 * Lists the blood-oxygen readings of one chosen day. onDateSelect reads that day's page of records
 * for the connected device and keeps the valid ones in dataList, which the adapter shares. It then
 * refreshes the list and shows the empty-state view only when nothing was kept.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bo;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseItemsHistoryActivity;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class BOItemHistoryActivity extends BaseItemsHistoryActivity {

    private BOItemAdapter itemAdapter;
    /**
     * Shared by reference with itemAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Health_BldoxyGen.BldOxyGenDiz> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        itemAdapter = new BOItemAdapter(this, dataList);
        rv_items_recyclerView.setAdapter(itemAdapter);
        super.initView(savedInstanceState);
    }

    @Override
    protected void onDateSelect(String dateStr) {
        List<Health_BldoxyGen.BldOxyGenDiz> list = Health_BldoxyGen.GetBodOxyGenPageData(this, L4M.GetConnectedMAC(), dateStr).mBldOxyGenDiz;
        TJDLog.log("血氧历史数据:" + new Gson().toJson(list));
        dataList.clear();
        if (list != null && list.size() > 0) {
            HashSet<String> filterTimestamp = new HashSet<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (int i = 0; i < list.size(); i++) {
                Health_BldoxyGen.BldOxyGenDiz data = list.get(i);
                // Keeps records whose four-character year text sorts after the literal cutoff and
                // whose first ten characters equal getDate_1to01(dateStr); a time shorter than ten
                // characters throws.
                if (  data.mMsrTime.substring(0, 4).compareTo("2017") > 0
                        && data.mMsrTime.substring(0, 10).equals(L4DateUtils.getDate_1to01(dateStr))) {
                    // Zero readings, written as "0" or "00", are dropped.
                    if (!data.mBldOxyGen.equals("0") && !data.mBldOxyGen.equals("00")) {
                        // A record is skipped when its exact time string was marked by an earlier
                        // kept record.
                        if (!filterTimestamp.contains(data.mMsrTime)) {
                            dataList.add(data);
                            try {
                                // 记录该条之前10秒内的时间, 用于过滤相近的重复记录
                                long timestamp = simpleDateFormat.parse(data.mMsrTime).getTime() / 1000;
                                // The window is t-10 through t-1: a record kept at 12:00:30 marks
                                // 12:00:20 to 12:00:29, so a later record stamped 12:00:25 is
                                // skipped. A parse failure leaves the record added but marks
                                // nothing.
                                for (int j = -10; j < 0; j++) {
                                    filterTimestamp.add(simpleDateFormat.format(new Date((timestamp + j) * 1000)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
        itemAdapter.notifyDataSetChanged();
        if (dataList.size() > 0) {
            ll_not_data.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.VISIBLE);
        }
    }
}
