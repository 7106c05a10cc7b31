/*
 * Binds NewTitleActivity's titleBar field to the view with id titleBar and clears that field again
 * on unbind.
 */
package com.evdeno.lefun.newVersion.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import libs.tjd_module_base.widget.TitleBar;

public class NewTitleActivity_ViewBinding implements Unbinder {
  private NewTitleActivity target;

  @UiThread
  public NewTitleActivity_ViewBinding(NewTitleActivity target) {
    // With no source view given, the activity window's decor view is the root searched for the
    // title bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTitleActivity_ViewBinding(NewTitleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the layout lacks this id or the view
    // found is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    NewTitleActivity target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
