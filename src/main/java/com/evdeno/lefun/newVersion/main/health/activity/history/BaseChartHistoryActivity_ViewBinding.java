/*
 * Connects BaseChartHistoryActivity's fields to layout views by id and sends measure-button clicks
 * to its click method, then undoes both on unbind. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeated taps, adding to the activity's own
 * isMeasuring guard.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

import npwidget.nopointer.combinationControl.date.dateType.NpDateTypeSelectView;

public class BaseChartHistoryActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private BaseChartHistoryActivity target;

  /**
   * Kept so unbind can detach the click listener from the exact view it was set on.
   */
  private View btnMeasureView;

  public BaseChartHistoryActivity_ViewBinding(BaseChartHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields of the superclass binding are filled first, then this class's views, each lookup
   * throwing if its id is missing or mistyped.
   */
  public BaseChartHistoryActivity_ViewBinding(final BaseChartHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_last_value = Utils.findRequiredViewAsType(source, R.id.tv_last_value, "field 'tv_last_value'", TextView.class);
    target.tv_last_date = Utils.findRequiredViewAsType(source, R.id.tv_last_date, "field 'tv_last_date'", TextView.class);
    target.npDateTypeSelectView = Utils.findRequiredViewAsType(source, R.id.npDateTypeSelectView, "field 'npDateTypeSelectView'", NpDateTypeSelectView.class);
    View view;
    // The button is found once as a plain view, then cast, so the field and the click listener
    // share the same view.
    view = Utils.findRequiredView(source, R.id.btn_measure, "field 'btn_measure' and method 'click'");
    target.btn_measure = Utils.castView(view, R.id.btn_measure, "field 'btn_measure'", Button.class);
    btnMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the activity's package-private click, which switches on the view id.
        target.click(p0);
      }
    });
    target.rl_anim_layout = Utils.findRequiredView(source, R.id.rl_anim_layout, "field 'rl_anim_layout'");
    target.Img_end1 = Utils.findRequiredViewAsType(source, R.id.syn_img1, "field 'Img_end1'", ImageView.class);
    target.Img_end = Utils.findRequiredViewAsType(source, R.id.syn_img, "field 'Img_end'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseChartHistoryActivity target = this.target;
    // Binding can be released only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_last_value = null;
    target.tv_last_date = null;
    target.npDateTypeSelectView = null;
    target.btn_measure = null;
    target.rl_anim_layout = null;
    target.Img_end1 = null;
    target.Img_end = null;

    // Removing the listener stops the view from holding a reference to the activity after unbind.
    btnMeasureView.setOnClickListener(null);
    btnMeasureView = null;

    super.unbind();
  }
}
