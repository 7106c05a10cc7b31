/*
 * Shows plain strings as tags in a flow layout with the search-recommend item layout. The tv_tag
 * TextView is the holder and receives each string.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 搜索页推荐使用
 */
public class FlowTagRecommendAdapter extends BaseTagAdapter<String, TextView> {
    public FlowTagRecommendAdapter(Context context) {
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
        // Only the layout differs from the history adapters, and it must contain a tv_tag TextView
        // or the holder lookup yields null.
        return R.layout.new_item_search_recommend;
    }
}
