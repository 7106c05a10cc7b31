/*
 * Fills each row of a plan list from a RecordData record and leaves click handling to a subclass.
 * The base adapter inflates the row layout from loadItemView, wraps it through instanceTag, and
 * calls handDataAndView for every position. Each row is styled by the record's priority flag. Its
 * notice time is split into date and time text, and a tap passes the record and its position to
 * onItemClick.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.melroRen.tjdmain.db.enity.RecordData;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

/**
 * Abstract so that each screen using the list supplies its own onItemClick reaction.
 */
public abstract class PlanAdapter extends TjdBaseRecycleAdapter<RecordData, PlanAdapter.ViewHolder> {

    public PlanAdapter(Context context, List<RecordData> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_plan_info;
    }

    @Override
    public ViewHolder instanceTag(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void handDataAndView(ViewHolder holder, final RecordData data, final int position) {
        // parseInt throws on a null or non-numeric flag. A value other than 0, 1 or 2 changes
        // neither the icons nor the colours, so the row keeps whatever styling it already had.
        int planFlag = Integer.parseInt(data.getPlanFlag());//0，一般；1，重要；2，紧急
        if (planFlag == 0) {
            holder.iv_plan_level.setImageResource(R.drawable.plan_general_icon);
            holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.plan_level_1));
            holder.tv_plan_time.setTextColor(context.getResources().getColor(R.color.plan_level_1));
            holder.ico_schedule_level.setImageResource(R.mipmap.ico_schedule_level_1);
        } else if (planFlag == 1) {
            holder.iv_plan_level.setImageResource(R.drawable.plan_important_icon);
            holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.plan_level_2));
            holder.tv_plan_time.setTextColor(context.getResources().getColor(R.color.plan_level_2));
            holder.ico_schedule_level.setImageResource(R.mipmap.ico_schedule_level_2);
        } else if (planFlag == 2) {
            holder.iv_plan_level.setImageResource(R.drawable.plan_urgent_icon);
            holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.plan_level_3));
            holder.tv_plan_time.setTextColor(context.getResources().getColor(R.color.plan_level_3));
            holder.ico_schedule_level.setImageResource(R.mipmap.ico_schedule_level_3);
        }
        // Expects a notice time of at least 11 characters in the form yyyy-MM-dd HH:mm. The first
        // ten characters give the date, and everything from index 11, after the space, gives
        // HH:mm. A shorter string throws StringIndexOutOfBoundsException.
        String tv_plan_date = data.getNoticeTime().substring(0, 10);//yyyy-MM-dd HH:mm
        String tv_plan_time = data.getNoticeTime().substring(11);
        holder.tv_plan_date.setText(tv_plan_date);
        holder.tv_plan_time.setText(tv_plan_time);
        holder.tv_plan_name.setText(data.getTitleName());

        // A new listener is set on every bind, replacing the one from the row's earlier record.
        // The captured data and position therefore always match the current contents.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(data, position);
            }
        });
    }

    /**
     * Receives the tapped record and the adapter position it was bound at.
     */
    protected abstract void onItemClick(RecordData data, int position);

    /**
     * The field names must match ButterKnife's binding class, which assigns these package-visible
     * fields directly.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.ico_schedule_level)
        ImageView ico_schedule_level;//日程等级
        @BindView(R.id.iv_plan_level)
        ImageView iv_plan_level;
        @BindView(R.id.tv_plan_date)
        TextView tv_plan_date;
        @BindView(R.id.tv_plan_time)
        TextView tv_plan_time;
        @BindView(R.id.tv_plan_name)
        TextView tv_plan_name;

        public ViewHolder(View parent) {
            super(parent);
        }
    }
}
