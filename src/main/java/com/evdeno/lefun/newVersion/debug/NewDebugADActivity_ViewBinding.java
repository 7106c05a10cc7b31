/*
 * Extends the title-bar binding: it finds the two layout fields and attaches debounced click
 * listeners to both buttons, which forward to the activity's click method. It keeps the button
 * views so that unbind can remove their listeners before the parent unbind clears the title bar.
 */
package com.evdeno.lefun.newVersion.debug;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class NewDebugADActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  /**
   * Held apart from the parent's target so that this class's unbind can detect a repeated call
   * before delegating.
   */
  private NewDebugADActivity target;

  private View btnBannerView;

  private View btnInfoView;

  @UiThread
  public NewDebugADActivity_ViewBinding(NewDebugADActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDebugADActivity_ViewBinding(final NewDebugADActivity target, View source) {
    // The parent binds titleBar first, so a layout without it fails before any field here is set.
    super(target, source);

    this.target = target;

    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_banner, "method 'click'");
    btnBannerView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a
    // quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Both buttons share one handler; click tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'click'");
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewDebugADActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_banner = null;
    target.ll_info = null;

    // Removing the listeners drops their references to the activity, so the button views no longer
    // hold it after unbind.
    btnBannerView.setOnClickListener(null);
    btnBannerView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;

    // Called last so the parent's own repeat check and titleBar clearing run after this class's
    // fields are released.
    super.unbind();
  }
}
