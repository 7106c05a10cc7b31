/*
 * Binds BOHistoryActivity's chart and three text views to the views found under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root. The base binding's constructor runs first, and its unbind runs last, after this
 * class has nulled its own four fields.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bo;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity_ViewBinding;

public class BOHistoryActivity_ViewBinding extends BaseChartHistoryActivity_ViewBinding {
  private BOHistoryActivity target;

  public BOHistoryActivity_ViewBinding(BOHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BOHistoryActivity_ViewBinding(BOHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tv_last_bo = Utils.findRequiredViewAsType(source, R.id.tv_last_bo, "field 'tv_last_bo'", TextView.class);
    target.tv_min_bo = Utils.findRequiredViewAsType(source, R.id.tv_min_bo, "field 'tv_min_bo'", TextView.class);
    target.tv_max_bo = Utils.findRequiredViewAsType(source, R.id.tv_max_bo, "field 'tv_max_bo'", TextView.class);
  }

  @Override
  public void unbind() {
    BOHistoryActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.tv_last_bo = null;
    target.tv_min_bo = null;
    target.tv_max_bo = null;

    super.unbind();
  }
}
