/*
 * Shows plain strings as tags in a flow layout. Each tag is inflated from the search-history item
 * layout, its tv_tag TextView serves directly as the holder, and convert writes the string into
 * it.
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
public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {
    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView newViewHolder(View view) {
        return view.findViewById(R.id.tv_tag);
    }

    @Override
    protected void convert(TextView holder, String s, int position) {
        holder.setText(s);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_item_search_history;
    }
}
