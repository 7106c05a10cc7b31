/*
 * Lists a day's blood-pressure readings. The base adapter is given the list; this class supplies
 * the row layout, the holder and how a reading fills a row.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

/**
 * Shows one row per blood-pressure reading: "low/high" and the measurement time without its year.
 */
public class BPItemAdapter extends TjdBaseRecycleAdapter<Health_HeartBldPrs.BloodPrsData, BPItemAdapter.ViewHolder> {
    public BPItemAdapter(Context context, List<Health_HeartBldPrs.BloodPrsData> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder instanceTag(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void handDataAndView(ViewHolder viewHolder, Health_HeartBldPrs.BloodPrsData dataBean, int position) {
        // The stored string is shown as it is, with no formatting here.
        viewHolder.tv_value.setText(dataBean.BloodPrs);
        // "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm:ss".
        viewHolder.tv_datetime.setText(dataBean.mMsrTime.substring(5));
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_history_bp;
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_datetime)
        TextView tv_datetime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
