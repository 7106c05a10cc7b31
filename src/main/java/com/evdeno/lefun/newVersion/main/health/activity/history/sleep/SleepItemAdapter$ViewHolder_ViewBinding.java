/*
 * Fills the four duration text fields of a sleep list row holder from the row's view and releases
 * them on unbind. It binds directly to a given root view and has no parent binding, so nothing is
 * delegated. Each lookup is required and type-checked. A second unbind throws.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class SleepItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SleepItemAdapter.ViewHolder target;

  public SleepItemAdapter$ViewHolder_ViewBinding(SleepItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_sleep_total = Utils.findRequiredViewAsType(source, R.id.tv_sleep_total, "field 'tv_sleep_total'", TextView.class);
    target.tv_sleep_awake = Utils.findRequiredViewAsType(source, R.id.tv_sleep_awake, "field 'tv_sleep_awake'", TextView.class);
    target.tv_sleep_light = Utils.findRequiredViewAsType(source, R.id.tv_sleep_light, "field 'tv_sleep_light'", TextView.class);
    target.tv_sleep_deep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_deep, "field 'tv_sleep_deep'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepItemAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind hits this guard instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sleep_total = null;
    target.tv_sleep_awake = null;
    target.tv_sleep_light = null;
    target.tv_sleep_deep = null;
  }
}
