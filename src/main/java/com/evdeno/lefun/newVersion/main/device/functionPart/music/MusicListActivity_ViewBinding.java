/*
 * Binds MusicListActivity's radio group and pager from the layout, on top of the bindings the base
 * title activity already makes, and clears them again on unbind.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;
import com.evdeno.lefun.newVersion.view.TjdViewPager;

public class MusicListActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private MusicListActivity target;

  public MusicListActivity_ViewBinding(MusicListActivity target) {
    // The window's decor view serves as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MusicListActivity_ViewBinding(MusicListActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has a different
    // type. The quoted text names the field in that error.
    target.dial_music_gp = Utils.findRequiredViewAsType(source, R.id.dial_music_gp, "field 'dial_music_gp'", RadioGroup.class);
    target.dial_music_viewPage = Utils.findRequiredViewAsType(source, R.id.dial_music_viewPage, "field 'dial_music_viewPage'", TjdViewPager.class);
  }

  @Override
  public void unbind() {
    MusicListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dial_music_gp = null;
    target.dial_music_viewPage = null;

    super.unbind();
  }
}
