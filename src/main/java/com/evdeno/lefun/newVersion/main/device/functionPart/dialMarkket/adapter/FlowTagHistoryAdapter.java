/*
 * Shows plain strings as tags in a flow layout, using the same search-history item layout and
 * tv_tag lookup as FlowTagAdapter, so the two render identically. The TextView found in each item
 * is the holder, and convert sets the tag text on it.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 搜索表盘历史
 */
public class FlowTagHistoryAdapter extends BaseTagAdapter<String, TextView> {
    public FlowTagHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView newViewHolder(View itemView) {
        return itemView.findViewById(R.id.tv_tag);
    }

    @Override
    protected void convert(TextView holder, String tag, int position) {
        holder.setText(tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_item_search_history;
    }

}
