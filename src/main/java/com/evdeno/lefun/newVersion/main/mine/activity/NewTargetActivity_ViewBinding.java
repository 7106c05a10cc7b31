/*
 * Binds NewTargetActivity's sports_target_picker field to the NumberPickerView with that id, and
 * nulls it again on unbind before calling the base binding's unbind.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class NewTargetActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private NewTargetActivity target;

  public NewTargetActivity_ViewBinding(NewTargetActivity target) {
    // The one-argument form looks the picker up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewTargetActivity_ViewBinding(NewTargetActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or is not a NumberPickerView.
    target.sports_target_picker = Utils.findRequiredViewAsType(source, R.id.sports_target_picker, "field 'sports_target_picker'", NumberPickerView.class);
  }

  @Override
  public void unbind() {
    NewTargetActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sports_target_picker = null;

    super.unbind();
  }
}
