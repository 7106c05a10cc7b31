/*
 * Looks up the device-list RecyclerView by id in the given root, or in the window's decor view
 * when no root is passed, and stores it in the activity's field. unbind clears that field, throws
 * if called twice, and then releases the parent binding's views.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.scan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class SearchDeviceActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private SearchDeviceActivity target;

  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_devices_list = Utils.findRequiredViewAsType(source, R.id.rv_devices_list, "field 'rv_devices_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_devices_list = null;

    super.unbind();
  }
}
