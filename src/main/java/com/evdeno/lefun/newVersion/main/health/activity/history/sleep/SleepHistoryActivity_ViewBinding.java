/*
 * Wires the sleep history screen's views into the activity's fields, on top of what the base
 * chart-history binding already wires. The one-argument constructor searches the activity window's
 * decor view, and the two-argument one searches any given root. Every lookup is required, so a
 * missing id or a view of the wrong type fails as soon as binding is built. unbind clears this
 * class's fields and then hands over to the base unbind.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity_ViewBinding;

import npwidget.nopointer.sleepView.sleepStateAreaView.NpSleepStateAreaView;

public class SleepHistoryActivity_ViewBinding extends BaseChartHistoryActivity_ViewBinding {
  private SleepHistoryActivity target;

  public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target, View source) {
    // The base binding fills its own shared fields before this subclass adds the sleep-specific
    // ones.
    super(target, source);

    this.target = target;

    target.tv_sleep_record = Utils.findRequiredViewAsType(source, R.id.tv_sleep_record, "field 'tv_sleep_record'", TextView.class);
    target.tv_sleep_awake = Utils.findRequiredViewAsType(source, R.id.tv_sleep_awake, "field 'tv_sleep_awake'", TextView.class);
    target.tv_sleep_light = Utils.findRequiredViewAsType(source, R.id.tv_sleep_light, "field 'tv_sleep_light'", TextView.class);
    target.tv_sleep_deep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_deep, "field 'tv_sleep_deep'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    // tv_no_data is looked up as a plain View with no type check, so any view kind in the layout
    // is accepted.
    target.tv_no_data = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.npSleepStateAreaView = Utils.findRequiredViewAsType(source, R.id.npSleepStateAreaView, "field 'npSleepStateAreaView'", NpSleepStateAreaView.class);
    target.tv_last_value = Utils.findRequiredViewAsType(source, R.id.tv_last_value, "field 'tv_last_value'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepHistoryActivity target = this.target;
    // A second unbind call throws instead of silently passing, because the target was already set
    // to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sleep_record = null;
    target.tv_sleep_awake = null;
    target.tv_sleep_light = null;
    target.tv_sleep_deep = null;
    target.barChart = null;
    target.tv_no_data = null;
    target.npSleepStateAreaView = null;
    target.tv_last_value = null;

    // The base fields are released last, after this subclass has dropped its own references.
    super.unbind();
  }
}
