/*
 * Binds ChoiceDateActivity's calendar and header text and routes both month-arrow clicks to its
 * click method through ButterKnife's debouncing listener, which suppresses rapid repeated taps.
 * unbind nulls the fields and detaches both listeners.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class ChoiceDateActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private ChoiceDateActivity target;

  /**
   * Arrow views are kept only so unbind can remove their click listeners.
   */
  private View historyDataLeftMonthView;

  private View historyDataRightMonthView;

  public ChoiceDateActivity_ViewBinding(ChoiceDateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceDateActivity_ViewBinding(final ChoiceDateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.history_data_calendarView, "field 'mCalendarView'", CalendarView.class);
    target.healthDataDateTv = Utils.findRequiredViewAsType(source, R.id.history_data_select_date_tv, "field 'healthDataDateTv'", TextView.class);
    View view;
    // The description string appears only in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.history_data_left_month, "method 'click'");
    historyDataLeftMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both arrows share one click method, which chooses the direction from the view id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_data_right_month, "method 'click'");
    historyDataRightMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Binding can be released only once; a second call throws.
    this.target = null;

    target.mCalendarView = null;
    target.healthDataDateTv = null;

    // Detaching listeners stops the arrow views from holding on to the activity.
    historyDataLeftMonthView.setOnClickListener(null);
    historyDataLeftMonthView = null;
    historyDataRightMonthView.setOnClickListener(null);
    historyDataRightMonthView = null;

    super.unbind();
  }
}
