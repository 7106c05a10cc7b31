/*
 * Binds HelpCenterActivity's webview_help field to the view with that id, and clears it again on
 * unbind before handing off to the base binding.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class HelpCenterActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private HelpCenterActivity target;

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webview_help = Utils.findRequiredViewAsType(source, R.id.webview_help, "field 'webview_help'", WebView.class);
  }

  @Override
  public void unbind() {
    HelpCenterActivity target = this.target;
    // Bindings can be cleared only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview_help = null;

    super.unbind();
  }
}
