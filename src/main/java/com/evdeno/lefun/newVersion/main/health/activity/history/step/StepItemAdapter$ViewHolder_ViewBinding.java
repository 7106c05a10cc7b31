/*
 * Binds the six view fields of a step-history row holder to the views in an item layout, and
 * clears them again on unbind. The constructor looks up each view by id with a required, typed
 * lookup. After construction, unbind may be called only once.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.ProgressView;

public class StepItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null to mark the bindings as cleared.
   */
  private StepItemAdapter.ViewHolder target;

  public StepItemAdapter$ViewHolder_ViewBinding(StepItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_step_distace = Utils.findRequiredViewAsType(source, R.id.tv_step_distace, "field 'tv_step_distace'", TextView.class);
    target.tv_step_calorie = Utils.findRequiredViewAsType(source, R.id.tv_step_calorie, "field 'tv_step_calorie'", TextView.class);
    target.tv_step_step = Utils.findRequiredViewAsType(source, R.id.tv_step_step, "field 'tv_step_step'", TextView.class);
    target.tv_target_precent = Utils.findRequiredViewAsType(source, R.id.tv_target_precent, "field 'tv_target_precent'", TextView.class);
    target.pro_view_step = Utils.findRequiredViewAsType(source, R.id.pro_view_step, "field 'pro_view_step'", ProgressView.class);
    target.tv_progress_precent = Utils.findRequiredViewAsType(source, R.id.tv_progress_precent, "field 'tv_progress_precent'", TextView.class);
  }

  @Override
  public void unbind() {
    StepItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_step_distace = null;
    target.tv_step_calorie = null;
    target.tv_step_step = null;
    target.tv_target_precent = null;
    target.pro_view_step = null;
    target.tv_progress_precent = null;
  }
}
