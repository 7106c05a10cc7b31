/*
 * Binds MusicSyncActivity's recycler view and routes taps on the sync button to its click method,
 * on top of the base title activity's bindings. unbind reverses both.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class MusicSyncActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private MusicSyncActivity target;

  private View btnSyncView;

  public MusicSyncActivity_ViewBinding(MusicSyncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicSyncActivity_ViewBinding(final MusicSyncActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if rv_musics is missing or is not a RecyclerView.
    target.rv_musics = Utils.findRequiredViewAsType(source, R.id.rv_musics, "field 'rv_musics'", RecyclerView.class);
    View view;
    // The quoted text names the bound method in the error raised when the button id is not found.
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'click'");
    btnSyncView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too quickly, so
    // one fast double tap cannot start two pushes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MusicSyncActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_musics = null;

    // The listener is removed before the view reference is dropped, so the button no longer points
    // back to the activity.
    btnSyncView.setOnClickListener(null);
    btnSyncView = null;

    super.unbind();
  }
}
