/*
 * Binds BaseItemsHistoryActivity's list view and empty-state view from the layout and nulls them
 * on unbind, after the superclass's title-bar bindings. The one-argument constructor takes the
 * window's decor view as the lookup root.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class BaseItemsHistoryActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private BaseItemsHistoryActivity target;

  public BaseItemsHistoryActivity_ViewBinding(BaseItemsHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseItemsHistoryActivity_ViewBinding(BaseItemsHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_items_recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items_recyclerView, "field 'rv_items_recyclerView'", RecyclerView.class);
    // Looked up as a plain View, so any view type works as the empty-state container.
    target.ll_not_data = Utils.findRequiredView(source, R.id.ll_not_data, "field 'll_not_data'");
  }

  @Override
  public void unbind() {
    BaseItemsHistoryActivity target = this.target;
    // Binding can be released only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_items_recyclerView = null;
    target.ll_not_data = null;

    super.unbind();
  }
}
