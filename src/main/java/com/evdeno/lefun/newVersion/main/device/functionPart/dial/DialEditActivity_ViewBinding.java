/*
 * Binds views of a DialEditActivity to its fields and routes taps on fourteen views to its click
 * or colorClick methods, then undoes all of it in unbind. The constructor first lets the parent
 * binding bind its own views. It then looks up each view by id under the given root, failing at
 * once if any is missing. Each clickable view is also kept in a field of its own so unbind can
 * detach its listener later. unbind may run only once; a second call throws.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

import me.panpf.sketch.SketchImageView;

public class DialEditActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  /**
   * Held until unbind; a null here marks the bindings as cleared.
   */
  private DialEditActivity target;

  /**
   * Each view that carries a click listener is held in its own field so unbind can remove the
   * listener, which otherwise would keep a reference to the activity after unbinding.
   */
  private View view7f09011b;

  private View view7f090121;

  private View view7f090119;

  private View view7f090118;

  private View view7f09011c;

  private View view7f090123;

  private View view7f090124;

  private View view7f090125;

  private View view7f090126;

  private View view7f090127;

  private View view7f090128;

  private View view7f090129;

  private View view7f09012a;

  private View view7f09012b;

  /**
   * Uses the window's decor view as the lookup root, so every id below must resolve somewhere in
   * the activity's whole window hierarchy.
   */
  public DialEditActivity_ViewBinding(DialEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialEditActivity_ViewBinding(final DialEditActivity target, View source) {
    // Runs first, so the parent's views are bound before this class adds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text only names the field in that error message.
    target.rl_dial_bg = Utils.findRequiredViewAsType(source, R.id.rl_dial_bg, "field 'rl_dial_bg'", RelativeLayout.class);
    target.skv_dial = Utils.findRequiredViewAsType(source, R.id.skv_dial, "field 'skv_dial'", SketchImageView.class);
    target.ll_time_content_layout = Utils.findRequiredViewAsType(source, R.id.ll_time_content_layout, "field 'll_time_content_layout'", LinearLayout.class);
    target.tv_time_position = Utils.findRequiredViewAsType(source, R.id.tv_time_position, "field 'tv_time_position'", TextView.class);
    target.tv_time_top = Utils.findRequiredViewAsType(source, R.id.tv_time_top, "field 'tv_time_top'", TextView.class);
    target.tv_time_bottom = Utils.findRequiredViewAsType(source, R.id.tv_time_bottom, "field 'tv_time_bottom'", TextView.class);
    // Bound as a plain View, so no type check applies to it.
    target.layout_more = Utils.findRequiredView(source, R.id.layout_more, "field 'layout_more'");
    // One local is reused for each clickable view in turn; the field assignment right after each
    // lookup keeps that view reachable for unbind.
    View view;
    // The five views from here through btn_default_wall all call the same click method, so the
    // view passed in is the only way to tell them apart.
    view = Utils.findRequiredView(source, R.id.rl_time_position, "method 'click'");
    view7f09011b = view;
    // The debouncing listener drops further taps until the main thread has handled the first one,
    // so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_top, "method 'click'");
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_bottom, "method 'click'");
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_img, "method 'click'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_default_wall, "method 'click'");
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The nine color swatches all call colorClick; the passed view is the only way to tell which
    // swatch was tapped.
    view = Utils.findRequiredView(source, R.id.ll_color_1, "method 'colorClick'");
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_2, "method 'colorClick'");
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_3, "method 'colorClick'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_4, "method 'colorClick'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_5, "method 'colorClick'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_6, "method 'colorClick'");
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_7, "method 'colorClick'");
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_8, "method 'colorClick'");
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_9, "method 'colorClick'");
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick(p0);
      }
    });
    // The argument order fixes indexes 0, 1 and 2 as top icon, time and bottom icon; every lookup
    // is required, so no null is filtered and the array always holds three views.
    target.timeUpDown = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_time_top, "field 'timeUpDown'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'timeUpDown'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_time_bottom, "field 'timeUpDown'", ImageView.class));
    // Bars are passed in id order, so colorBars[i] is bar_color_(i+1); all lookups are required,
    // so the array always has nine entries.
    target.colorBars = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.bar_color_1, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_2, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_3, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_4, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_5, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_6, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_7, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_8, "field 'colorBars'"), 
        Utils.findRequiredView(source, R.id.bar_color_9, "field 'colorBars'"));
  }

  @Override
  public void unbind() {
    DialEditActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to these views.
    target.rl_dial_bg = null;
    target.skv_dial = null;
    target.ll_time_content_layout = null;
    target.tv_time_position = null;
    target.tv_time_top = null;
    target.tv_time_bottom = null;
    target.layout_more = null;
    target.timeUpDown = null;
    target.colorBars = null;

    // Removing each listener breaks the link from the view back to the activity captured in the
    // anonymous listener.
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;

    // The parent clears its own bindings last, after this class has released everything it set.
    super.unbind();
  }
}
