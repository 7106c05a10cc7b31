/*
 * Lists alarm clocks for a recycler view. loadItemView and instanceTag give the base adapter the
 * row layout and holder, and handDataAndView fills one row and wires its listeners. Subclasses
 * decide what a state change or a row tap does through the two abstract callbacks.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.bean.ClockBean;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

/**
 * The alarm clocks, one row each with its time as HH:MM and its switch. Flipping the switch sets
 * the clock's isOpen and then calls onStateChange; a tap elsewhere on the row calls onItemClick.
 */
public abstract class ClockListAdapter extends TjdBaseRecycleAdapter<ClockBean, ClockListAdapter.ViewHolder> {

    public ClockListAdapter(Context context, List<ClockBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_clock;
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, ClockBean clockBean, int position) {
        // The hour and minute strings are parsed and re-padded, so "7" shows as "07"; a
        // non-numeric string throws NumberFormatException.
        holder.tv_clock_time.setText(String.format(Locale.US, "%02d:%02d",
                Integer.parseInt(clockBean.getHour()), Integer.parseInt(clockBean.getMinute())));
        holder.sv_clock.setOpened(clockBean.isOpen());
        // Listeners are set again on every bind, replacing those of the row's previous clock, so a
        // reused holder calls back with its current clock and position.
        holder.sv_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean takes the switch's state as read when the click arrives, then the
                // subclass is told.
                clockBean.setOpen(holder.sv_clock.isOpened());
                onStateChange(clockBean, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(clockBean, position);
            }
        });
    }

    protected abstract void onStateChange(ClockBean clockBean, int position);

    protected abstract void onItemClick(ClockBean clockBean, int position);

    /**
     * Looks both views up once per holder, so binds reuse them without searching the row again.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        TextView tv_clock_time;
        SwitchView sv_clock;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_clock_time = itemView.findViewById(R.id.tv_clock_time);
            sv_clock = itemView.findViewById(R.id.sv_clock);
        }
    }
}
