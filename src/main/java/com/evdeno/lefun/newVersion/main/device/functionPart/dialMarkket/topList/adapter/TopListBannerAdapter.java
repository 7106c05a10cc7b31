/*
 * Supplies banner pages for dial entries, all with one layout, each showing the dial's preview
 * image at the configured preview base address followed by the entry's picture path.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import me.panpf.sketch.SketchImageView;

public class TopListBannerAdapter extends BaseBannerAdapter<DialEntity> {

    public int getLayoutId(int viewType) {
        return R.layout.new_item_top_list_banner;
    }

    @Override
    protected void bindData(BaseViewHolder<DialEntity> holder, DialEntity data, int position, int pageSize) {
        SketchImageView image = holder.itemView.findViewById(R.id.siv_dial_image);
        image.displayImage(NetCfg.dialPreImageUrl + data.getPrepicUrl());
    }
}
