/*
 * Binds WallpaperCenterFragment's views under a given root to its fields and routes edit button
 * taps to its click method. In unbind it clears those fields and the listener. unbind may run only
 * once; a second call throws.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class WallpaperCenterFragment_ViewBinding implements Unbinder {
  private WallpaperCenterFragment target;

  /**
   * Kept so unbind can remove the click listener from the edit button.
   */
  private View view7f09011a;

  public WallpaperCenterFragment_ViewBinding(final WallpaperCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source; typed lookups also throw on a wrong
    // view class.
    target.ll_wallpaper_layout = Utils.findRequiredView(source, R.id.ll_wallpaper_layout, "field 'll_wallpaper_layout'");
    target.dial_for_p70_p80 = Utils.findRequiredView(source, R.id.dial_for_p70_p80, "field 'dial_for_p70_p80'");
    target.rl_dial_bg = Utils.findRequiredViewAsType(source, R.id.rl_dial_bg, "field 'rl_dial_bg'", RelativeLayout.class);
    target.skv_dial = Utils.findRequiredViewAsType(source, R.id.skv_dial, "field 'skv_dial'", SketchImageView.class);
    target.ll_time_content_layout = Utils.findRequiredViewAsType(source, R.id.ll_time_content_layout, "field 'll_time_content_layout'", LinearLayout.class);

    View  view= Utils.findRequiredView(source, R.id.btn_edit, "method 'click'");
    view7f09011a = view;
    // Debounced, so repeated taps before the main thread catches up open the edit screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Required lookups never yield null, so the array always holds the top icon, time and bottom
    // icon at indexes 0, 1 and 2, as initDialShow expects.
    target.timeUpDown = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_time_top, "field 'timeUpDown'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'timeUpDown'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_time_bottom, "field 'timeUpDown'", ImageView.class));
  }

  @Override
  public void unbind() {
    WallpaperCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast.
    this.target = null;

    target. ll_wallpaper_layout = null;
    target.dial_for_p70_p80 = null;
    target.rl_dial_bg = null;
    target.skv_dial = null;
    target.ll_time_content_layout = null;
    target.timeUpDown = null;

    // Detaching the listener drops the view's path back to the fragment.
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
  }
}
