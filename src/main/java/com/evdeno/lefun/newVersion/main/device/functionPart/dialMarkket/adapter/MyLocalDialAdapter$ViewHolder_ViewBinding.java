/*
 * Connects a MyLocalDialAdapter.ViewHolder to the five child views of its item: preview image,
 * name, install label, size and collect icon. Each view is looked up by id as a required view of
 * the given type and stored in the holder, and unbind nulls all five again. The quoted names only
 * label the error for a missing or mistyped view.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class MyLocalDialAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyLocalDialAdapter.ViewHolder target;

    public MyLocalDialAdapter$ViewHolder_ViewBinding(MyLocalDialAdapter.ViewHolder target, View source) {
        this.target = target;

        target.siv_local_dial_image = Utils.findRequiredViewAsType(source, R.id.siv_local_dial_image, "field 'siv_local_dial_image'", SketchImageView.class);
        target.tv_local_dial_name = Utils.findRequiredViewAsType(source, R.id.tv_local_dial_name, "field 'tv_local_dial_name'", TextView.class);
        target.tv_dial_install = Utils.findRequiredViewAsType(source, R.id.tv_dial_install, "field 'tv_dial_install'", TextView.class);
        target.tv_local_dial_size = Utils.findRequiredViewAsType(source, R.id.tv_local_dial_size, "field 'tv_local_dial_size'", TextView.class);
        target.iv_cancel_collect = Utils.findRequiredViewAsType(source, R.id.iv_cancel_collect, "field 'iv_cancel_collect'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyLocalDialAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind stops here with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siv_local_dial_image = null;
        target.tv_local_dial_name = null;
        target.tv_dial_install = null;
        target.tv_local_dial_size = null;
        target.iv_cancel_collect = null;
    }
}
