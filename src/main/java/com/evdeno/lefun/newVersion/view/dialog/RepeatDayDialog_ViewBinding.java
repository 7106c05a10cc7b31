/*
 * Binds RepeatDayDialog's title and list fields for ButterKnife.bind. It looks them up under the
 * dialog's decor view unless another root is given; unbind clears both fields, and a second call
 * throws.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class RepeatDayDialog_ViewBinding implements Unbinder {
  private RepeatDayDialog target;

  public RepeatDayDialog_ViewBinding(RepeatDayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepeatDayDialog_ViewBinding(RepeatDayDialog target, View source) {
    this.target = target;

    // Required lookup: a missing view, or one of another type, makes the bind fail.
    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
    target.rv_repeat_day = Utils.findRequiredViewAsType(source, R.id.rv_repeat_day, "field 'rv_repeat_day'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RepeatDayDialog target = this.target;
    // Clearing target first makes this binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dialog_title = null;
    target.rv_repeat_day = null;
  }
}
