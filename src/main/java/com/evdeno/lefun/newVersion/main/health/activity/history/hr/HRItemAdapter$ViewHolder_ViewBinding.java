/*
 * Fills an HRItemAdapter.ViewHolder's value and time text views from its row view and nulls them
 * on unbind; a second unbind throws because the target reference is already cleared.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.hr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class HRItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HRItemAdapter.ViewHolder target;

  public HRItemAdapter$ViewHolder_ViewBinding(HRItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
  }

  @Override
  public void unbind() {
    HRItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind hit the exception
    // above.
    this.target = null;

    target.tv_value = null;
    target.tv_datetime = null;
  }
}
