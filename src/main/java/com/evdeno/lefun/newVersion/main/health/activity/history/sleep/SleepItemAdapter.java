/*
 * Shows sleep summaries as rows in a recycler list, with one row for each HealthSleepData in the
 * list handed in by the caller. The base adapter inflates the layout named by loadItemView, wraps
 * each row in a ViewHolder through instanceTag, and calls handDataAndView to fill it. The view
 * fields of ViewHolder are set by the generated binding class for the holder.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.melroRen.tjdmain.contr.Health_Sleep;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public class SleepItemAdapter extends TjdBaseRecycleAdapter<Health_Sleep.HealthSleepData, SleepItemAdapter.ViewHolder> {

    public SleepItemAdapter(Context context, List<Health_Sleep.HealthSleepData> dataList){
        super(context, dataList);
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_history_sleep;
    }

    @Override
    public void handDataAndView(ViewHolder viewHolder, Health_Sleep.HealthSleepData data, int position) {
        // Each hour and minute pair is joined as plain numbers with no zero padding. For example,
        // sumHour 7 and sumMinute 5 show as "7h5m".
        viewHolder.tv_sleep_total.setText(data.sumHour +"h"+data.sumMinute+"m");
        viewHolder.tv_sleep_awake.setText(data.awakeHour +"h"+data.awakeMinute+"m");
        viewHolder.tv_sleep_light.setText(data.lightHour +"h"+data.lightMinute+"m");
        viewHolder.tv_sleep_deep.setText(data.deepHour +"h"+data.deepMinute+"m");
    }

    /**
     * The four annotated fields are filled by the generated binding when a holder is built from
     * the row view.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.tv_sleep_total)
        TextView tv_sleep_total;
        @BindView(R.id.tv_sleep_awake)
        TextView tv_sleep_awake;
        @BindView(R.id.tv_sleep_light)
        TextView tv_sleep_light;
        @BindView(R.id.tv_sleep_deep)
        TextView tv_sleep_deep;

        public ViewHolder(View convertView) {super(convertView);}
    }
}
