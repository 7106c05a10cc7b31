/*
 * Fills one row per locally stored dial with its preview image, size in kilobytes and an install
 * label. instanceTag builds a ViewHolder with rounded image corners, and handDataAndView binds an
 * entity. The install label is handled by CommonUtils.handLocalState, which is handed the listener
 * and the row position.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.entity.dial.LocalDialEntity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.CommonUtils;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.RoundRectImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

/**
 * 我的本地表盘
 */
public class MyLocalDialAdapter extends TjdBaseRecycleAdapter<LocalDialEntity, MyLocalDialAdapter.ViewHolder> {

    /**
     * Null until setOnDialOpsListener is called. Each bind passes on the value current at that
     * moment.
     */
    protected CommonUtils.OnDialOpsListener onDialOpsListener = null;

    public void setOnDialOpsListener(CommonUtils.OnDialOpsListener onDialOpsListener) {
        this.onDialOpsListener = onDialOpsListener;
    }

    public MyLocalDialAdapter(Context context, List<LocalDialEntity> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial_local;
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, LocalDialEntity entity, int position) {
        // The image URL is the configured prefix followed by the entity's relative preview path.
        holder.siv_local_dial_image.displayImage(NetCfg.dialPreImageUrl + entity.getPrepicUrl());
        holder.tv_local_dial_name.setText(entity.getDialName());
        // The name is set but hidden with INVISIBLE, so it still takes its space in the row
        // layout, unlike GONE.
        holder.tv_local_dial_name.setVisibility(View.INVISIBLE);
        // Divides the resource size by 1024 and truncates to whole kilobytes, so 204800 gives
        // 200KB and 1535 gives 1KB. Locale.US keeps the digits Western.
        holder.tv_local_dial_size.setText(String.format(Locale.US, "%dKB",Float.valueOf(entity.getResSize() / 1024.0f).intValue()));
        CommonUtils.handLocalState(context,holder.tv_dial_install,entity,position,onDialOpsListener);
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.siv_local_dial_image)
        SketchImageView siv_local_dial_image;
        @BindView(R.id.tv_local_dial_name)
        TextView tv_local_dial_name;
        @BindView(R.id.tv_dial_install)
        TextView tv_dial_install;
        @BindView(R.id.tv_local_dial_size)
        TextView tv_local_dial_size;
        @BindView(R.id.iv_cancel_collect)
        ImageView iv_cancel_collect;

        /**
         * Both the shaper and the processor get a 6 dp radius in pixels, for example 18 px at
         * density 3. The image field must already be bound when super(view) returns.
         */
        public ViewHolder(View view) {
            super(view);
            //增加圆角
            siv_local_dial_image.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(Applct.getInstance(), 6)));
            //增加圆角
            siv_local_dial_image.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(Applct.getInstance(), 6)));
        }
    }
}
