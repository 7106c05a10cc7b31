/*
 * Connects DeviceFunctionActivity's fields and click handler to its layout. The constructor first
 * lets the parent binding run, then for each switch finds the view, casts it into the activity's
 * field, keeps the raw view and attaches a debouncing listener; the value texts are only assigned,
 * and the setting rows only get listeners. unbind undoes this in the reverse direction: it clears
 * the activity's fields, detaches every listener, drops the kept views and finally hands over to
 * the parent. Binding must finish before the activity touches these fields.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

/**
 * Binds DeviceFunctionActivity's six switches and four value texts, and sends the clicks of the
 * switches and of the four setting rows to target.click. Every lookup is required.
 */
public class DeviceFunctionActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  /**
   * Held until unbind so it can clear the activity's fields; null afterwards marks the binding as
   * released.
   */
  private DeviceFunctionActivity target;

  /**
   * Each of these fields keeps the raw view that got a listener, so unbind can still remove the
   * listener after the activity's typed field is cleared.
   */
  private View svHandLightView;

  private View svLongSitView;

  private View svDrinkWaterView;

  private View svSmartAlostView;

  private View svRealtimeHrView;

  private View svSleepTimeView;

  /**
   * The four row views have no field in the activity, so these references are the only way unbind
   * reaches their listeners.
   */
  private View rlTimeformatSettingView;

  private View rlUnitSettingView;

  private View rlItemLongSitView;

  private View rlItemDrinkWaterView;

  /**
   * Binds against the window's decor view, so every id must be found somewhere in the activity's
   * view tree.
   */
  public DeviceFunctionActivity_ViewBinding(DeviceFunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceFunctionActivity_ViewBinding(final DeviceFunctionActivity target, View source) {
    // The parent binding attaches its own views from the same source before these are looked up.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing, naming the field and
    // method from the quoted description.
    view = Utils.findRequiredView(source, R.id.sv_hand_light, "field 'sv_hand_light' and method 'click'");
    // castView throws if the found view is not a SwitchView, so a change of widget type in the
    // layout fails here at bind time.
    target.sv_hand_light = Utils.castView(view, R.id.sv_hand_light, "field 'sv_hand_light'", SwitchView.class);
    svHandLightView = view;
    // All ten targets share target.click, which tells them apart by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick runs only when the debouncing listener lets the click through: after one click,
      // further clicks are dropped until the main thread runs the posted re-enable, so a fast
      // double tap reaches click once.
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The same find, cast, keep and listen steps repeat for the other five switches; only the id
    // and the name in the description change.
    view = Utils.findRequiredView(source, R.id.sv_long_sit, "field 'sv_long_sit' and method 'click'");
    target.sv_long_sit = Utils.castView(view, R.id.sv_long_sit, "field 'sv_long_sit'", SwitchView.class);
    svLongSitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_drink_water, "field 'sv_drink_water' and method 'click'");
    target.sv_drink_water = Utils.castView(view, R.id.sv_drink_water, "field 'sv_drink_water'", SwitchView.class);
    svDrinkWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_smart_alost, "field 'sv_smart_alost' and method 'click'");
    target.sv_smart_alost = Utils.castView(view, R.id.sv_smart_alost, "field 'sv_smart_alost'", SwitchView.class);
    svSmartAlostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_realtime_hr, "field 'sv_realtime_hr' and method 'click'");
    target.sv_realtime_hr = Utils.castView(view, R.id.sv_realtime_hr, "field 'sv_realtime_hr'", SwitchView.class);
    svRealtimeHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_sleep_time, "field 'sv_sleep_time' and method 'click'");
    target.sv_sleep_time = Utils.castView(view, R.id.sv_sleep_time, "field 'sv_sleep_time'", SwitchView.class);
    svSleepTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The four value texts get no listener, so findRequiredViewAsType finds and casts in one call
    // and no raw view is kept for them.
    target.tv_timeformat = Utils.findRequiredViewAsType(source, R.id.tv_timeformat, "field 'tv_timeformat'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_long_sit_duration = Utils.findRequiredViewAsType(source, R.id.tv_long_sit_duration, "field 'tv_long_sit_duration'", TextView.class);
    target.tv_drink_water_duration = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_duration, "field 'tv_drink_water_duration'", TextView.class);
    // The setting rows are not fields of the activity, so only the click method appears in the
    // error text and the view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.rl_timeformat_setting, "method 'click'");
    rlTimeformatSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unit_setting, "method 'click'");
    rlUnitSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_long_sit, "method 'click'");
    rlItemLongSitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_drink_water, "method 'click'");
    rlItemDrinkWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable while this.target is set to null, the marker
    // that the binding is released.
    DeviceFunctionActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves null, not views of a torn-down layout, in the activity.
    target.sv_hand_light = null;
    target.sv_long_sit = null;
    target.sv_drink_water = null;
    target.sv_smart_alost = null;
    target.sv_realtime_hr = null;
    target.sv_sleep_time = null;
    target.tv_timeformat = null;
    target.tv_unit = null;
    target.tv_long_sit_duration = null;
    target.tv_drink_water_duration = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    svHandLightView.setOnClickListener(null);
    svHandLightView = null;
    svLongSitView.setOnClickListener(null);
    svLongSitView = null;
    svDrinkWaterView.setOnClickListener(null);
    svDrinkWaterView = null;
    svSmartAlostView.setOnClickListener(null);
    svSmartAlostView = null;
    svRealtimeHrView.setOnClickListener(null);
    svRealtimeHrView = null;
    svSleepTimeView.setOnClickListener(null);
    svSleepTimeView = null;
    rlTimeformatSettingView.setOnClickListener(null);
    rlTimeformatSettingView = null;
    rlUnitSettingView.setOnClickListener(null);
    rlUnitSettingView = null;
    rlItemLongSitView.setOnClickListener(null);
    rlItemLongSitView = null;
    rlItemDrinkWaterView.setOnClickListener(null);
    rlItemDrinkWaterView = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}
