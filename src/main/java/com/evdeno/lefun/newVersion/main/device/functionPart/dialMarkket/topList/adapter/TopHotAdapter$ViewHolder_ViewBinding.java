/*
 * Connects the seven view fields of the hot-list row holder to the views of an inflated row, and
 * clears them again. The constructor looks up each view by id and type in the source view. unbind
 * may run only once after that, because a second call throws.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class TopHotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopHotAdapter.ViewHolder target;

  public TopHotAdapter$ViewHolder_ViewBinding(TopHotAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the row lacks that id or the view has
    // another type.
    target.iv_top_hot = Utils.findRequiredViewAsType(source, R.id.iv_top_hot, "field 'iv_top_hot'", ImageView.class);
    target.tv_top_hot = Utils.findRequiredViewAsType(source, R.id.tv_top_hot, "field 'tv_top_hot'", TextView.class);
    target.siv_dial_image = Utils.findRequiredViewAsType(source, R.id.siv_dial_image, "field 'siv_dial_image'", SketchImageView.class);
    target.tv_dial_name = Utils.findRequiredViewAsType(source, R.id.tv_dial_name, "field 'tv_dial_name'", TextView.class);
    target.tv_dial_size = Utils.findRequiredViewAsType(source, R.id.tv_dial_size, "field 'tv_dial_size'", TextView.class);
    target.tv_dial_price = Utils.findRequiredViewAsType(source, R.id.tv_dial_price, "field 'tv_dial_price'", TextView.class);
    target.iv_cancel_collect = Utils.findRequiredViewAsType(source, R.id.iv_cancel_collect, "field 'iv_cancel_collect'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopHotAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the holder is dropped first, and then every bound field is set back to
    // null.
    this.target = null;

    target.iv_top_hot = null;
    target.tv_top_hot = null;
    target.siv_dial_image = null;
    target.tv_dial_name = null;
    target.tv_dial_size = null;
    target.tv_dial_price = null;
    target.iv_cancel_collect = null;
  }
}
