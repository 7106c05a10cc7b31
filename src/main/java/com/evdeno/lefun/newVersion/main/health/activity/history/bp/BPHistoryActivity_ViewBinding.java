/*
 * Binds BPHistoryActivity's blood-pressure views with ButterKnife's Utils. The constructors run
 * the base binding first, then look up the chart and the three labels in source, and fail if one
 * is missing or of the wrong type. unbind clears those fields before the base clears its own, and
 * it can run only once.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bp;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity_ViewBinding;

/**
 * Binds the blood-pressure chart and its last, lowest and highest labels on top of the views the
 * base binding binds.
 */
public class BPHistoryActivity_ViewBinding extends BaseChartHistoryActivity_ViewBinding {
  private BPHistoryActivity target;

  public BPHistoryActivity_ViewBinding(BPHistoryActivity target) {
    // With no source view given, the search runs from the window's decor view, which covers the
    // whole screen content.
    this(target, target.getWindow().getDecorView());
  }

  public BPHistoryActivity_ViewBinding(BPHistoryActivity target, View source) {
    // The base binding runs first, so the views it binds are set before these.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not a LineChart.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tv_last_bp = Utils.findRequiredViewAsType(source, R.id.tv_last_bp, "field 'tv_last_bp'", TextView.class);
    target.tv_min_bp = Utils.findRequiredViewAsType(source, R.id.tv_min_bp, "field 'tv_min_bp'", TextView.class);
    target.tv_max_bp = Utils.findRequiredViewAsType(source, R.id.tv_max_bp, "field 'tv_max_bp'", TextView.class);
  }

  @Override
  public void unbind() {
    BPHistoryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.tv_last_bp = null;
    target.tv_min_bp = null;
    target.tv_max_bp = null;

    // Called last, so the base clears its own views after this class's.
    super.unbind();
  }
}
