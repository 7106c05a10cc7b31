/*
 * ButterKnife binding for NewAddPlanActivity. The constructor looks up each required view in the
 * source view, assigns the text views and the two level arrays to the activity's fields, and
 * routes taps on the five rows to the activity's click method through debouncing listeners. unbind
 * reverses this: it clears the fields and detaches the listeners.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class NewAddPlanActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private NewAddPlanActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View rlPlanRemindTimeView;

  private View rlPlanRemindRepeatView;

  private View llLevel1View;

  private View llLevel2View;

  private View llLevel3View;

  /**
   * The default source is the window's decor view, so the activity's layout must already be set.
   */
  public NewAddPlanActivity_ViewBinding(NewAddPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is absent from the layout or has
   * the wrong type, so a layout missing any of these views fails here.
   */
  public NewAddPlanActivity_ViewBinding(final NewAddPlanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_remind_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_remind_time, "field 'tv_plan_remind_time'", TextView.class);
    target.tv_plan_remind_repeat = Utils.findRequiredViewAsType(source, R.id.tv_plan_remind_repeat, "field 'tv_plan_remind_repeat'", TextView.class);
    target.tv_plan_remark = Utils.findRequiredViewAsType(source, R.id.tv_plan_remark, "field 'tv_plan_remark'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_plan_remind_time, "method 'click'");
    rlPlanRemindTimeView = view;
    // Repeated taps are debounced, then the view is passed to click, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_plan_remind_repeat, "method 'click'");
    rlPlanRemindRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_level_1, "method 'click'");
    llLevel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_level_2, "method 'click'");
    llLevel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_level_3, "method 'click'");
    llLevel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Built in order 1, 2, 3 so that index matches planLevel; each lookup is required, so no
    // element is dropped.
    target.colorBars = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.bar_color_1, "field 'colorBars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.bar_color_2, "field 'colorBars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.bar_color_3, "field 'colorBars'", ImageView.class));
    target.levelTvs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_plan_level_1, "field 'levelTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_plan_level_2, "field 'levelTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_plan_level_3, "field 'levelTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    NewAddPlanActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_plan_name = null;
    target.tv_plan_remind_time = null;
    target.tv_plan_remind_repeat = null;
    target.tv_plan_remark = null;
    target.colorBars = null;
    target.levelTvs = null;

    rlPlanRemindTimeView.setOnClickListener(null);
    rlPlanRemindTimeView = null;
    rlPlanRemindRepeatView.setOnClickListener(null);
    rlPlanRemindRepeatView = null;
    llLevel1View.setOnClickListener(null);
    llLevel1View = null;
    llLevel2View.setOnClickListener(null);
    llLevel2View = null;
    llLevel3View.setOnClickListener(null);
    llLevel3View = null;

    // The base class bindings are cleared last, after this class's own.
    super.unbind();
  }
}
