/*
 * Looks up EditCardActivity's two recycler views from its layout on construction and nulls them on
 * unbind, after the superclass has bound the shared title-bar views. The one-argument constructor
 * uses the activity window's decor view as the root for the lookups.
 */
package com.evdeno.lefun.newVersion.main.health.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class EditCardActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private EditCardActivity target;

  public EditCardActivity_ViewBinding(EditCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditCardActivity_ViewBinding(EditCardActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given type, so
    // layout and field must agree.
    target.show_recycler_view = Utils.findRequiredViewAsType(source, R.id.show_recycler_view, "field 'show_recycler_view'", SwipeRecyclerView.class);
    target.hide_recycler_view = Utils.findRequiredViewAsType(source, R.id.hide_recycler_view, "field 'hide_recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditCardActivity target = this.target;
    // Binding can be released only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.show_recycler_view = null;
    target.hide_recycler_view = null;

    super.unbind();
  }
}
