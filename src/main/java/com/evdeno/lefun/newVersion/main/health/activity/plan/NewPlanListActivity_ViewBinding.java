/*
 * ButterKnife binding for NewPlanListActivity. It assigns the recycler view and the today-count
 * label to the activity's fields, and routes taps on the add button to the activity's click method
 * through a debouncing listener. unbind clears the fields and the listener, and it throws if
 * called twice.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NewPlanListActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private NewPlanListActivity target;

  private View btnAddPlanView;

  public NewPlanListActivity_ViewBinding(NewPlanListActivity target) {
    // The default source is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewPlanListActivity_ViewBinding(final NewPlanListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_plans_recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_plans_recyclerView, "field 'rv_plans_recyclerView'", SwipeRecyclerView.class);
    target.tv_today_plan_count = Utils.findRequiredViewAsType(source, R.id.tv_today_plan_count, "field 'tv_today_plan_count'", TextView.class);
    View view;
    // A required lookup, so a layout without this button throws here; the view is kept so that
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_add_plan, "method 'click'");
    btnAddPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPlanListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_plans_recyclerView = null;
    target.tv_today_plan_count = null;

    btnAddPlanView.setOnClickListener(null);
    btnAddPlanView = null;

    super.unbind();
  }
}
