/*
 * Wires the heart-rate history screen's views into HRHistoryActivity fields after the base binding
 * has bound its own views, and clears them again on unbind. The single-argument constructor uses
 * the window's decor view as the lookup root, so the activity's content view must already be set.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.hr;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity_ViewBinding;

public class HRHistoryActivity_ViewBinding extends BaseChartHistoryActivity_ViewBinding {
  private HRHistoryActivity target;

  public HRHistoryActivity_ViewBinding(HRHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HRHistoryActivity_ViewBinding(HRHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted string only names the field in that error.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tv_last_hr = Utils.findRequiredViewAsType(source, R.id.tv_last_hr, "field 'tv_last_hr'", TextView.class);
    target.tv_min_hr = Utils.findRequiredViewAsType(source, R.id.tv_min_hr, "field 'tv_min_hr'", TextView.class);
    target.tv_max_hr = Utils.findRequiredViewAsType(source, R.id.tv_max_hr, "field 'tv_max_hr'", TextView.class);
  }

  @Override
  public void unbind() {
    HRHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.tv_last_hr = null;
    target.tv_min_hr = null;
    target.tv_max_hr = null;

    super.unbind();
  }
}
