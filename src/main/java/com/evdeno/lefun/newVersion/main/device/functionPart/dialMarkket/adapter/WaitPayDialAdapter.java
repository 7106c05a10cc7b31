/*
 * Lists unpaid dial orders, one row per order, with the dial preview, order number, name, price,
 * size, and cancel and pay buttons. The class is abstract: a subclass supplies onCancel and onPay,
 * and handDataAndView wires each row's buttons to those callbacks with the row's order. Orders
 * without dial details or an order code are bound as hidden rows rather than removed from the
 * list.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.entity.order.DialOrderEntity;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.RoundRectImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public abstract class WaitPayDialAdapter extends TjdBaseRecycleAdapter<DialOrderEntity, WaitPayDialAdapter.ViewHolder> {
    public WaitPayDialAdapter(Context context, List<DialOrderEntity> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial_wait_pay;
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, DialOrderEntity entity, int position) {
        // Rows with no dial or an empty order code are hidden, not bound. getDialManage is
        // dereferenced below, so this check must stay first.
        if (entity.getDialManage() == null || TextUtils.isEmpty(entity.getDialOrderCode())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // This reset is needed because a holder hidden for an earlier incomplete order can be
        // bound again to a complete one.
        holder.itemView.setVisibility(View.VISIBLE);

        // The preview comes from the nested dial details, not from the order itself.
        holder.siv_dial_order_iamge.displayImage(NetCfg.dialPreImageUrl + entity.getDialManage().getPrepicUrl());
        holder.tv_dial_order_number.setText(entity.getDialOrderCode());
        holder.tv_dial_order_name.setText(entity.getDialOrderName());
        // In the Chinese locale the amount follows a fullwidth yuan sign, and in others a dollar
        // sign. With Locale.US and two decimals, 6.5 becomes 6.50 in both cases.
        if (CountryLanUtils.isCN_ZH()) {
            holder.tv_dial_order_price.setText(String.format(Locale.US, "\uffe5%.2f", entity.getPayAmount()));
        } else {
            holder.tv_dial_order_price.setText(String.format(Locale.US, "$%.2f", entity.getPayAmount()));
        }
        // The dial's resource size is divided by 1024 and truncated, so 10240 gives 10KB and 10239
        // gives 9KB.
        holder.tv_dial_order_size.setText(String.format(Locale.US, "%dKB",Float.valueOf(entity.getDialManage().getResSize() / 1024.0f).intValue()));
        // Listeners are replaced on every visible bind, so a reused button reports the order of
        // the row it currently shows.
        holder.btn_dial_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(entity);
            }
        });
        holder.btn_dial_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPay(entity);
            }
        });
    }

    /**
     * Called with the row's order when its cancel button is tapped. What cancelling does is left
     * to the subclass.
     */
    protected abstract void onCancel(DialOrderEntity mDialOrderEntity);
    /**
     * Called with the row's order when its pay button is tapped.
     */
    protected abstract void onPay(DialOrderEntity mDialOrderEntity);

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.siv_dial_order_iamge)
        SketchImageView siv_dial_order_iamge;
        @BindView(R.id.tv_dial_order_number)
        TextView tv_dial_order_number;
        @BindView(R.id.tv_dial_order_name)
        TextView tv_dial_order_name;
        @BindView(R.id.tv_dial_order_price)
        TextView tv_dial_order_price;
        @BindView(R.id.tv_dial_order_size)
        TextView tv_dial_order_size;
        @BindView(R.id.btn_dial_order_cancel)
        TextView btn_dial_order_cancel;
        @BindView(R.id.btn_dial_order_pay)
        TextView btn_dial_order_pay;

        /**
         * Corners here use a 5 dp radius instead of the 6 dp used in the other dial rows. The
         * shaper and the processor get the same pixel value.
         */
        public ViewHolder(View view) {
            super(view);
            //增加圆角
            siv_dial_order_iamge.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(Applct.getInstance(), 5)));
            //增加圆角
            siv_dial_order_iamge.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(Applct.getInstance(), 5)));
        }
    }
}
