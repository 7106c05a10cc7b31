/*
 * Fills rows of the top-hot dial ranking, each with a rank marker, the dial image, name, size, a
 * price or state view and a collect control. loadItemView supplies the row layout, instanceTag
 * wraps a row view in a holder, and handDataAndView fills one holder for one entry. Shared helpers
 * fill the dial views and wire the controls. The listener from setOnDialOpsListener is read from
 * the field each time a row is bound, so rows bound before it is set get null.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.CommonUtils;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;

public class TopHotAdapter extends TjdBaseRecycleAdapter<DialEntity, TopHotAdapter.ViewHolder> {
    protected CommonUtils.OnDialOpsListener onDialOpsListener = null;

    public TopHotAdapter(Context ctx, List<DialEntity> data) {
        super(ctx, data);
    }

    public void setOnDialOpsListener(CommonUtils.OnDialOpsListener onDialOpsListener) {
        this.onDialOpsListener = onDialOpsListener;
    }

    @Override
    public TopHotAdapter.ViewHolder instanceTag(View view) {
        return new TopHotAdapter.ViewHolder(view);
    }

    @Override
    public void handDataAndView(TopHotAdapter.ViewHolder holder, DialEntity itemData, int position) {
        // The rank is position plus one. Positions 0 to 2 show one of three medal icons and hide
        // the text, and later positions hide the icon and show the number, so position 3 shows
        // "4". Both visibilities are set in every branch, so a reused holder shows only the right
        // marker.
        if (position < 3) {
            holder.iv_top_hot.setVisibility(View.VISIBLE);
            holder.tv_top_hot.setVisibility(View.GONE);
            if (position == 0) {
                holder.iv_top_hot.setImageResource(R.mipmap.ico_top_hot_1);
            }else if (position == 1) {
                holder.iv_top_hot.setImageResource(R.mipmap.ico_top_hot_2);
            }else {
                holder.iv_top_hot.setImageResource(R.mipmap.ico_top_hot_3);
            }
        } else {
            holder.iv_top_hot.setVisibility(View.GONE);
            holder.tv_top_hot.setVisibility(View.VISIBLE);
            // The addition happens before the concatenation, so position 9 gives "10" and not
            // "91".
            holder.tv_top_hot.setText(position + 1 +"");
        }
        // Image, name and size are filled first, and then the price or state view and the collect
        // control, which also receive the position and the listener.
        CommonUtils.handNetDialImageNameSize(holder.siv_dial_image, holder.tv_dial_name, holder.tv_dial_size, (DialEntity) itemData);
        CommonUtils.handNetDialState(context, holder.tv_dial_price, (DialEntity) itemData, position,onDialOpsListener);
        CommonUtils.handCollectOps(holder.iv_cancel_collect,(DialEntity) itemData, position, onDialOpsListener);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial_top_hot;
    }

    /**
     * The fields are package-visible because the binding class assigns them directly by name.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.iv_top_hot)
        ImageView iv_top_hot;
        @BindView(R.id.tv_top_hot)
        TextView tv_top_hot;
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

        public ViewHolder(View view) {
            super(view);
        }
    }
}
