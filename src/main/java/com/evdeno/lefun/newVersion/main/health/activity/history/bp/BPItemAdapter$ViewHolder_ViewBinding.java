/*
 * Fills a BPItemAdapter.ViewHolder's value and time labels from its row view with ButterKnife's
 * Utils, and clears them again on unbind; a second unbind throws.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class BPItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BPItemAdapter.ViewHolder target;

  public BPItemAdapter$ViewHolder_ViewBinding(BPItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must be present in the row and be TextViews, or the constructor throws naming the
    // field.
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
  }

  @Override
  public void unbind() {
    BPItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.tv_value = null;
    target.tv_datetime = null;
  }
}
