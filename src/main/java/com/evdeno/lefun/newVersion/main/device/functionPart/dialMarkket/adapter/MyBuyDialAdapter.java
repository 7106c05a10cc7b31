/*
 * Fills one row per purchased dial with its preview image, name and creation day. instanceTag
 * creates a ViewHolder that rounds the image corners, and handDataAndView binds an entity to it
 * directly, with no listener or click handling.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.entity.dial.BuyedDialEntity;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.RoundRectImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

/**
 * 已购买表盘样式，名称+创建时间+图片
 */
public class MyBuyDialAdapter extends TjdBaseRecycleAdapter<BuyedDialEntity, MyBuyDialAdapter.ViewHolder> {
    public MyBuyDialAdapter(Context context, List<BuyedDialEntity> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial_buy;
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, BuyedDialEntity entity, int position) {
        // The preview URL is the configured prefix with the entity's relative path appended.
        holder.siv_dial_image.displayImage(NetCfg.dialPreImageUrl + entity.getPrepicUrl());
        holder.tv_dial_name.setText(entity.getDialName());
        try {
            // Keeps the first ten characters of the creation time. A null or shorter value throws,
            // and the catch only logs it, leaving the time text as it was.
            holder.tv_dial_time.setText(entity.getCreateTime().substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.siv_dial_image)
        SketchImageView siv_dial_image;
        @BindView(R.id.tv_dial_name)
        TextView tv_dial_name;
        @BindView(R.id.tv_dial_time)
        TextView tv_dial_time;
        /**
         * The image field is read right after super(view). Both the shaper and the processor get a
         * 6 dp corner radius in pixels.
         */
        public ViewHolder(View view) {
            super(view);
            //增加圆角
            siv_dial_image.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(Applct.getInstance(), 6)));
            //增加圆角
            siv_dial_image.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(Applct.getInstance(), 6)));
        }
    }
}
