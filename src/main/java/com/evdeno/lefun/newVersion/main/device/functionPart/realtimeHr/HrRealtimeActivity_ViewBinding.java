/*
 * Connects HrRealtimeActivity to its layout. It looks up the switch and three text views by id,
 * stores them in the activity's fields, and routes clicks on the switch and on the start, end and
 * interval rows to the activity's click method. References to the clickable views are kept so
 * unbind can detach their listeners. unbind clears the activity's fields and listeners, then lets
 * the parent binding release its own views; a second call throws.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.realtimeHr;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class HrRealtimeActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private HrRealtimeActivity target;

  private View svRealtimeHrView;

  private View rlRealtimeStartView;

  private View rlRealtimeEndView;

  private View rlRealtimeSpaceView;

  public HrRealtimeActivity_ViewBinding(HrRealtimeActivity target) {
    // Without an explicit root, lookups run against the window's decor view, so the layout must
    // already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  public HrRealtimeActivity_ViewBinding(final HrRealtimeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The switch is both a field and a click source, so one lookup serves both. The description
    // text goes into the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.sv_realtime_hr, "field 'sv_realtime_hr' and method 'click'");
    target.sv_realtime_hr = Utils.castView(view, R.id.sv_realtime_hr, "field 'sv_realtime_hr'", SwitchView.class);
    svRealtimeHrView = view;
    // Butterknife's debouncing listener drops clicks that come too soon after a handled one, so
    // quick repeated taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_realtime_hr_start = Utils.findRequiredViewAsType(source, R.id.tv_realtime_hr_start, "field 'tv_realtime_hr_start'", TextView.class);
    target.tv_realtime_hr_end = Utils.findRequiredViewAsType(source, R.id.tv_realtime_hr_end, "field 'tv_realtime_hr_end'", TextView.class);
    target.tv_realtime_space = Utils.findRequiredViewAsType(source, R.id.tv_realtime_space, "field 'tv_realtime_space'", TextView.class);
    // The rows are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.rl_realtime_start, "method 'click'");
    rlRealtimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_realtime_end, "method 'click'");
    rlRealtimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_realtime_space, "method 'click'");
    rlRealtimeSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HrRealtimeActivity target = this.target;
    // target doubles as the bound flag. It is set to null on the first unbind, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_realtime_hr = null;
    target.tv_realtime_hr_start = null;
    target.tv_realtime_hr_end = null;
    target.tv_realtime_space = null;

    svRealtimeHrView.setOnClickListener(null);
    svRealtimeHrView = null;
    rlRealtimeStartView.setOnClickListener(null);
    rlRealtimeStartView = null;
    rlRealtimeEndView.setOnClickListener(null);
    rlRealtimeEndView = null;
    rlRealtimeSpaceView.setOnClickListener(null);
    rlRealtimeSpaceView = null;

    // The parent binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
