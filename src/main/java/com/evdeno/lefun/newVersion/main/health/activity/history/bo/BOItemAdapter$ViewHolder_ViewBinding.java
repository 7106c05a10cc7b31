/*
 * Looks up the value and date-time text views of one BOItemAdapter row under the row's root view
 * and stores them in that row's ViewHolder; unbind nulls both fields and throws
 * IllegalStateException when called a second time, because the saved target is already cleared.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class BOItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BOItemAdapter.ViewHolder target;

  public BOItemAdapter$ViewHolder_ViewBinding(BOItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
  }

  @Override
  public void unbind() {
    BOItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_value = null;
    target.tv_datetime = null;
  }
}
