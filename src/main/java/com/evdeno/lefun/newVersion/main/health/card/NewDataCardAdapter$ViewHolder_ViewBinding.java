/*
 * Connects a NewDataCardAdapter.ViewHolder to its item layout. The constructor looks up fourteen
 * views by resource id and stores each one in the matching holder field, and unbind clears them
 * again. unbind may run only once per binding object, because a second call finds no target.
 */
package com.evdeno.lefun.newVersion.main.health.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class NewDataCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it is null once unbind has run.
     */
    private NewDataCardAdapter.ViewHolder target;

    /**
     * Every lookup is required: findRequiredViewAsType throws an exception naming the field when
     * the id is missing from source or the view has another class, so the layout must contain all
     * fourteen ids.
     */
    public NewDataCardAdapter$ViewHolder_ViewBinding(NewDataCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rl_card_bg = Utils.findRequiredViewAsType(source, R.id.rl_card_bg, "field 'rl_card_bg'", RelativeLayout.class);
        target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
        target.iv_card_icon = Utils.findRequiredViewAsType(source, R.id.iv_card_icon, "field 'iv_card_icon'", ImageView.class);
        target.tv_card_data = Utils.findRequiredViewAsType(source, R.id.tv_card_data, "field 'tv_card_data'", TextView.class);
        target.tv_card_unit = Utils.findRequiredViewAsType(source, R.id.tv_card_unit, "field 'tv_card_unit'", TextView.class);
        target.tv_card_data_2 = Utils.findRequiredViewAsType(source, R.id.tv_card_data_2, "field 'tv_card_data_2'", TextView.class);
        target.tv_card_unit_2 = Utils.findRequiredViewAsType(source, R.id.tv_card_unit_2, "field 'tv_card_unit_2'", TextView.class);
        target.tv_card_datetime = Utils.findRequiredViewAsType(source, R.id.tv_card_datetime, "field 'tv_card_datetime'", TextView.class);
        target.img_card_type = Utils.findRequiredViewAsType(source, R.id.img_card_type, "field 'img_card_type'", ImageView.class);
        target.ll_card_info = Utils.findRequiredViewAsType(source, R.id.ll_card_info, "field 'll_card_info'", LinearLayout.class);
        target.iv_card_info_icon_1 = Utils.findRequiredViewAsType(source, R.id.iv_card_info_icon_1, "field 'iv_card_info_icon_1'", ImageView.class);
        target.tv_card_info_1 = Utils.findRequiredViewAsType(source, R.id.tv_card_info_1, "field 'tv_card_info_1'", TextView.class);
        target.iv_card_info_icon_2 = Utils.findRequiredViewAsType(source, R.id.iv_card_info_icon_2, "field 'iv_card_info_icon_2'", ImageView.class);
        target.tv_card_info_2 = Utils.findRequiredViewAsType(source, R.id.tv_card_info_2, "field 'tv_card_info_2'", TextView.class);
    }

    @Override
    public void unbind() {
        NewDataCardAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind hits the check above and
        // throws, rather than running a second time.
        this.target = null;

        // Dropping each view reference keeps the holder from holding its views through these
        // fields.
        target.rl_card_bg = null;
        target.tv_card_name = null;
        target.iv_card_icon = null;
        target.tv_card_data = null;
        target.tv_card_unit = null;
        target.tv_card_data_2 = null;
        target.tv_card_unit_2 = null;
        target.tv_card_datetime = null;
        target.img_card_type = null;
        target.ll_card_info = null;
        target.iv_card_info_icon_1 = null;
        target.tv_card_info_1 = null;
        target.iv_card_info_icon_2 = null;
        target.tv_card_info_2 = null;
    }
}
