/*
 * Butter Knife style binder that, when constructed, finds the required preview image view in the
 * item view and stores it on the holder, and detaches that reference again in unbind.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class DialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialAdapter.ViewHolder target;

  public DialAdapter$ViewHolder_ViewBinding(DialAdapter.ViewHolder target, View source) {
    this.target = target;

    target.siv_dial_preview_img = Utils.findRequiredViewAsType(source, R.id.siv_dial_preview_img, "field 'siv_dial_preview_img'", SketchImageView.class);
  }

  @Override
  public void unbind() {
    DialAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siv_dial_preview_img = null;
  }
}
