/*
 * Binds ClockListActivity's rv_clock RecyclerView field from the given root view and nulls it on
 * unbind. The parent binding runs before it in the constructor and after it in unbind.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.clock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class ClockListActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private ClockListActivity target;

  public ClockListActivity_ViewBinding(ClockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClockListActivity_ViewBinding(ClockListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view found is not a RecyclerView.
    target.rv_clock = Utils.findRequiredViewAsType(source, R.id.rv_clock, "field 'rv_clock'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClockListActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_clock = null;

    super.unbind();
  }
}
