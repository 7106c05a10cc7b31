/*
 * Attaches the six views of a health data card row to a DataCardAdapter.ViewHolder and detaches
 * them again. The constructor looks up each id inside source and stores the result in the matching
 * holder field. unbind nulls those fields and the stored target, so it can be called only once; a
 * second call throws.
 */
package com.evdeno.lefun.newVersion.main.health.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class DataCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataCardAdapter.ViewHolder target;

  public DataCardAdapter$ViewHolder_ViewBinding(DataCardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view is not of the requested class.
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.iv_card_icon = Utils.findRequiredViewAsType(source, R.id.iv_card_icon, "field 'iv_card_icon'", ImageView.class);
    target.tv_card_data = Utils.findRequiredViewAsType(source, R.id.tv_card_data, "field 'tv_card_data'", TextView.class);
    target.tv_card_unit = Utils.findRequiredViewAsType(source, R.id.tv_card_unit, "field 'tv_card_unit'", TextView.class);
    target.tv_card_datetime = Utils.findRequiredViewAsType(source, R.id.tv_card_datetime, "field 'tv_card_datetime'", TextView.class);
    target.img_card_type = Utils.findRequiredViewAsType(source, R.id.img_card_type, "field 'img_card_type'", ImageView.class);
  }

  @Override
  public void unbind() {
    DataCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_card_name = null;
    target.iv_card_icon = null;
    target.tv_card_data = null;
    target.tv_card_unit = null;
    target.tv_card_datetime = null;
    target.img_card_type = null;
  }
}
