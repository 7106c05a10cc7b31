/*
 * Connects a MyBuyDialAdapter.ViewHolder to the image, name and time views of its item. Each view
 * is looked up by id as a required view of the stated type, and unbind nulls the three fields
 * again. The quoted names only label the error for a missing or mistyped view.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class MyBuyDialAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyBuyDialAdapter.ViewHolder target;

    public MyBuyDialAdapter$ViewHolder_ViewBinding(MyBuyDialAdapter.ViewHolder target, View source) {
        this.target = target;

        target.siv_dial_image = Utils.findRequiredViewAsType(source, R.id.siv_dial_image, "field 'siv_dial_image'", SketchImageView.class);
        target.tv_dial_name = Utils.findRequiredViewAsType(source, R.id.tv_dial_name, "field 'tv_dial_name'", TextView.class);
        target.tv_dial_time = Utils.findRequiredViewAsType(source, R.id.tv_dial_time, "field 'tv_dial_time'", TextView.class);
    }

    @Override
    public void unbind() {
        MyBuyDialAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siv_dial_image = null;
        target.tv_dial_name = null;
        target.tv_dial_time = null;
    }
}
