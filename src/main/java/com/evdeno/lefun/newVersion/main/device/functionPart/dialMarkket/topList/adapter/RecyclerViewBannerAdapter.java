/*
 * Shows dial entries as banner items, each with the dial's preview image and, for the first five
 * positions, a numbered background behind it. The same item layout is returned for every position.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter;

import android.widget.RelativeLayout;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.melroRen.tjdmain.Constants;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.banner.recycler.BannerLayout;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class RecyclerViewBannerAdapter extends BaseRecyclerAdapter<DialEntity> {
    private BannerLayout.OnBannerItemClickListener mOnBannerItemClickListener;
    public RecyclerViewBannerAdapter(List<DialEntity> data) {
        super(data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DialEntity list) {
        RelativeLayout rlTopList = holder.findViewById(R.id.rl_image_bg);
        SketchImageView ivTopHot = holder.findViewById(R.id.iv_top_hot);
        // The image address is built by plain string concatenation of the base constant and the
        // entry's preview path.
        ivTopHot.displayImage(Constants.EXTRANET + list.getPrepicUrl());

        // Only positions 0 to 4 get a rank background, position 0 the first image and position 4
        // the fifth; other positions are not touched here.
        switch (position) {
            case 0:
                rlTopList.setBackgroundResource(R.mipmap.top_list_no_1);
                break;
            case 1:
                rlTopList.setBackgroundResource(R.mipmap.top_list_no_2);
                break;
            case 2:
                rlTopList.setBackgroundResource(R.mipmap.top_list_no_3);
                break;
            case 3:
                rlTopList.setBackgroundResource(R.mipmap.top_list_no_4);
                break;
            case 4:
                rlTopList.setBackgroundResource(R.mipmap.top_list_no_5);
                break;
        }
    }

    /**
     * One layout is returned whatever the position.
     */
    public int getItemLayoutId(int position) {
        return R.layout.adapter_recycler_view_banner_image_item;
    }
}
