/*
 * Wires the step history screen's line chart, bar chart and four value text fields into the
 * activity, on top of the base chart-history binding. Views are found under the window's decor
 * view or under a given root, and each lookup is required and type-checked. unbind clears these
 * fields and then the base ones, and it throws if called again.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.step;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity_ViewBinding;

public class StepHistoryActivity_ViewBinding extends BaseChartHistoryActivity_ViewBinding {
  private StepHistoryActivity target;

  public StepHistoryActivity_ViewBinding(StepHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StepHistoryActivity_ViewBinding(StepHistoryActivity target, View source) {
    // The base binding runs first and fills the shared fields, including the value text used by
    // loadTodayStep.
    super(target, source);

    this.target = target;

    target.BKLineChar_step = Utils.findRequiredViewAsType(source, R.id.BKLineChar_step, "field 'BKLineChar_step'", Vw_BKLineChar.class);
    // The bar chart must be a BarChart, since the activity calls its axis and data methods
    // directly.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.tv_step_distance = Utils.findRequiredViewAsType(source, R.id.tv_step_distance, "field 'tv_step_distance'", TextView.class);
    target.tv_step_step = Utils.findRequiredViewAsType(source, R.id.tv_step_step, "field 'tv_step_step'", TextView.class);
    target.tv_step_calorie = Utils.findRequiredViewAsType(source, R.id.tv_step_calorie, "field 'tv_step_calorie'", TextView.class);
    target.tv_step_distance_unit = Utils.findRequiredViewAsType(source, R.id.tv_step_distance_unit, "field 'tv_step_distance_unit'", TextView.class);
  }

  @Override
  public void unbind() {
    StepHistoryActivity target = this.target;
    // Guards against a second unbind, because the target reference is already cleared after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BKLineChar_step = null;
    target.barChart = null;
    target.tv_step_distance = null;
    target.tv_step_step = null;
    target.tv_step_calorie = null;
    target.tv_step_distance_unit = null;

    // The base fields are released after this subclass's own references are cleared.
    super.unbind();
  }
}
