/*
 * Shows heart-rate records as list rows, each with the rate text and measurement time, using the
 * item layout from loadItemView and one ViewHolder per inflated row.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.hr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public class HRItemAdapter extends TjdBaseRecycleAdapter<BaseDataList.AE_HrtDDat, HRItemAdapter.ViewHolder> {
    public HRItemAdapter(Context context, List<BaseDataList.AE_HrtDDat> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder instanceTag(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void handDataAndView(ViewHolder viewHolder, BaseDataList.AE_HrtDDat dataBean, int position) {
        viewHolder.tv_value.setText(dataBean.mHrtRate);
        // Drops the first five characters, so a time in the form yyyy-MM-dd HH:mm:ss shows as
        // MM-dd HH:mm:ss; a string shorter than five characters throws.
        viewHolder.tv_datetime.setText(dataBean.mMsrTime.substring(5));
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_history_hr;
    }

    /**
     * Its fields are filled by the ViewHolder binding from the ids in the annotations.
     */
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
