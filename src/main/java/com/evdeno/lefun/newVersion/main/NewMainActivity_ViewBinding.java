/*
 * Binds NewMainActivity's views by id. The constructor finds the pager, radio group and debug
 * button in the source view and sends debug clicks to target.click through a debouncing listener.
 * unbind nulls those fields and removes the listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.evdeno.lefun.newVersion.main;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.TjdViewPager;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  private View btnDebugView;

  public NewMainActivity_ViewBinding(NewMainActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.main_viewPage = Utils.findRequiredViewAsType(source, R.id.main_viewPage, "field 'main_viewPage'", TjdViewPager.class);
    target.rg_menu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rg_menu'", RadioGroup.class);
    // findRequiredView fails with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_debug, "field 'btn_debug' and method 'click'");
    target.btn_debug = view;
    // Kept separately so unbind can still remove the listener after the target's field has been
    // nulled.
    btnDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_viewPage = null;
    target.rg_menu = null;
    target.btn_debug = null;

    btnDebugView.setOnClickListener(null);
    btnDebugView = null;
  }
}
