/*
 * Shows blood-oxygen records as recycler rows: the base adapter inflates new_item_history_bo for
 * each row, wraps it in a ViewHolder through instanceTag, and calls handDataAndView to put the
 * reading and its shortened time into the row's two text views.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public class BOItemAdapter extends TjdBaseRecycleAdapter<Health_BldoxyGen.BldOxyGenDiz, BOItemAdapter.ViewHolder> {
    public BOItemAdapter(Context context, List<Health_BldoxyGen.BldOxyGenDiz> dataList) {
        super(context, dataList);
    }

    @Override
    public BOItemAdapter.ViewHolder instanceTag(View contentView) {
        BOItemAdapter.ViewHolder viewHolder = new BOItemAdapter.ViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void handDataAndView(BOItemAdapter.ViewHolder viewHolder, Health_BldoxyGen.BldOxyGenDiz data, int position) {
        viewHolder.tv_value.setText(data.mBldOxyGen);

        // For a time in the yyyy-MM-dd HH:mm:ss form that BOItemHistoryActivity parses, dropping
        // the first five characters leaves MM-dd HH:mm:ss; a string shorter than five characters
        // throws.
        viewHolder.tv_datetime.setText(data.mMsrTime.substring(5));
    }


    @Override
    public int loadItemView() {
        return R.layout.new_item_history_bo;
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        public ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_datetime)
        TextView tv_datetime;
    }
}
