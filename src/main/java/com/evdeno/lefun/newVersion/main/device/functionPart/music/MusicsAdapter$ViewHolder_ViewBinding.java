/*
 * Binds the name text, size text and selection icon of one music row into the ViewHolder's fields,
 * and nulls them on unbind. A row layout missing any of the three ids fails at bind time.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class MusicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicsAdapter.ViewHolder target;

  public MusicsAdapter$ViewHolder_ViewBinding(MusicsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so a bad row
    // layout fails as soon as it is bound.
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    target.tv_music_size = Utils.findRequiredViewAsType(source, R.id.tv_music_size, "field 'tv_music_size'", TextView.class);
    target.iv_contact_select_state = Utils.findRequiredViewAsType(source, R.id.iv_contact_select_state, "field 'iv_contact_select_state'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_music_name = null;
    target.tv_music_size = null;
    target.iv_contact_select_state = null;
  }
}
