/*
 * Connects a MoreDialAdapter.ViewHolder to the five child views of its item. The constructor finds
 * each view by id, checks its type and stores it in the matching holder field, and unbind sets
 * those fields back to null. The quoted field names are only used in the error raised when a
 * required view is missing or of the wrong type. A binding can be unbound once.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class MoreDialAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MoreDialAdapter.ViewHolder target;

    public MoreDialAdapter$ViewHolder_ViewBinding(MoreDialAdapter.ViewHolder target, View source) {
        this.target = target;

        target.siv_dial_image = Utils.findRequiredViewAsType(source, R.id.siv_dial_image, "field 'siv_dial_image'", SketchImageView.class);
        target.tv_dial_name = Utils.findRequiredViewAsType(source, R.id.tv_dial_name, "field 'tv_dial_name'", TextView.class);
        target.tv_dial_size = Utils.findRequiredViewAsType(source, R.id.tv_dial_size, "field 'tv_dial_size'", TextView.class);
        target.tv_dial_price = Utils.findRequiredViewAsType(source, R.id.tv_dial_price, "field 'tv_dial_price'", TextView.class);
        target.iv_cancel_collect = Utils.findRequiredViewAsType(source, R.id.iv_cancel_collect, "field 'iv_cancel_collect'", ImageView.class);
    }

    @Override
    public void unbind() {
        MoreDialAdapter.ViewHolder target = this.target;
        // Because target is cleared below, a second unbind reaches this check and throws, instead
        // of dereferencing null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siv_dial_image = null;
        target.tv_dial_name = null;
        target.tv_dial_size = null;
        target.tv_dial_price = null;
        target.iv_cancel_collect = null;
    }
}
