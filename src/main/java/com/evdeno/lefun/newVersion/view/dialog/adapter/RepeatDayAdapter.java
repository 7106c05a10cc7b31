/*
 * Shows one CheckBox row for each entry of the caller's Boolean list and flips that entry in place
 * on a tap. The caller therefore reads the choices back from its own list or from getDataList. A
 * row's position maps through DAYS to a Calendar constant, which picks the locale's name for that
 * weekday.
 */
package com.evdeno.lefun.newVersion.view.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

/**
 * The seven week days, Monday first, each with a check that a tap on the row turns on or off. The
 * checks are the list given, changed in place.
 */
public class RepeatDayAdapter extends RecyclerView.Adapter<RepeatDayAdapter.ViewHolder> {
    /**
     * Position 0 is Monday and 6 is Sunday. getItemCount follows the list's size, so a list longer
     * than seven entries would index past this array.
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private final String[] dayNames;
    private final LayoutInflater inflater;
    private final List<Boolean> dataList;

    public RepeatDayAdapter(Context context, List<Boolean> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // getWeekdays is indexed by Calendar day constants and leaves index 0 empty, so
        // dayNames[Calendar.MONDAY] is Monday's name in the current locale.
        this.dayNames = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getWeekdays();
    }

    public List<Boolean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.repeat_day_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.cb_repeat_day.setText(dayNames[DAYS[position]]);
        holder.cb_repeat_day.setChecked(dataList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the holder, not taken from the bind call,
                // because the bound position can be out of date by then.
                int index = holder.getAdapterPosition();
                dataList.set(index, !dataList.get(index));
                // Only the tapped row is redrawn, so its check shows the new value.
                notifyItemChanged(index);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cb_repeat_day;

        ViewHolder(View itemView) {
            super(itemView);
            cb_repeat_day = itemView.findViewById(R.id.cb_repeat_day);
        }
    }
}
