/*
 * Fills one row per market dial entity with its preview image, name, size, price or state label
 * and collect icon. loadItemView names the row layout, instanceTag wraps each inflated row in a
 * ViewHolder, and handDataAndView binds an entity to it. The binding itself is done by CommonUtils
 * helpers, and the shared listener field is handed to them together with the row position.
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
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.CommonUtils;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.RoundRectImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

/**
 * 表盘市场Item，表盘名称+大小+处理状态
 */
public class MoreDialAdapter extends TjdBaseRecycleAdapter<DialEntity, MoreDialAdapter.ViewHolder> {

    /**
     * Stays null until setOnDialOpsListener is called. It is read on each bind, so rows bound
     * before a listener is set were given null.
     */
    protected CommonUtils.OnDialOpsListener onDialOpsListener = null;

    public void setOnDialOpsListener(CommonUtils.OnDialOpsListener onDialOpsListener) {
        this.onDialOpsListener = onDialOpsListener;
    }

    public MoreDialAdapter(Context context, List<DialEntity> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial_more;
    }

    /**
     * 实例化Tag
     */
    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, DialEntity entity, int position) {
        CommonUtils.handNetDialImageNameSize(holder.siv_dial_image,holder.tv_dial_name,holder.tv_dial_size,entity);
        // context is inherited from TjdBaseRecycleAdapter, and the price label and the collect
        // icon get the same listener and position.
        CommonUtils.handNetDialState(context,holder.tv_dial_price,entity,position,onDialOpsListener);
        CommonUtils.handCollectOps(holder.iv_cancel_collect,entity,position,onDialOpsListener);
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.siv_dial_image)
        SketchImageView siv_dial_image;
        @BindView(R.id.tv_dial_name)
        TextView tv_dial_name;
        @BindView(R.id.tv_dial_size)
        TextView tv_dial_size;
        @BindView(R.id.tv_dial_price)
        TextView tv_dial_price;
        @BindView(R.id.iv_cancel_collect)
        ImageView iv_cancel_collect;

        /**
         * Both the shaper and the processor get the same 6 dp radius converted to pixels through
         * the application instance, which is 18 px at a density of 3. The image field is read
         * right after super(view), so it must be bound by then.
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
