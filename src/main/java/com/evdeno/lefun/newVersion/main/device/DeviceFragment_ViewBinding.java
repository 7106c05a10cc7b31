/*
 * Wires a DeviceFragment to its layout for Butter Knife. The constructor looks up each view by id
 * under a root view, stores most of them in the fragment's fields, and gives every clickable one a
 * debouncing listener that hands the tapped view to the fragment's single click method. unbind
 * undoes this by clearing the fragment's fields, detaching every listener and dropping its own
 * references. The constructor must run first, and unbind may run only once after it, because a
 * second call throws.
 */
package com.evdeno.lefun.newVersion.main.device;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

import npwidget.nopointer.progress.battery.NpBatteryView;

/**
 * Holds its own reference to each view that gets a listener, so that unbind can detach it later.
 */
public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value tells unbind that the bindings were
   * already cleared.
   */
  private DeviceFragment target;

  /**
   * Private view references like this one are kept only so unbind can remove listeners, including
   * on views the fragment has no field for.
   */
  private View itemHadBondView;

  private View rlItemSyncContactsView;

  private View rlItemSyncDataView;

  private View llItemDialPushView;

  private View rlItemWristbandMusicView;

  private View rlItemQrCodeView;

  private View rlItemRealtimeHrView;

  private View rlItemSmartClockView;

  private View btnAddDeviceView;

  private View rlItemMessagePushView;

  private View rlItemFindDeviceView;

  private View rlItemLightDurationView;

  private View rlItemDeviceFunctionView;

  private View rlItemTakePhotoView;

  private View btnScanQrBondView;

  /**
   * source is the root view searched for every id. Each lookup is required, so the first missing
   * id throws, and views handled before it keep their listeners.
   */
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // Bound as a field only, with no click handling, unlike the bonded item that follows.
    target.item_not_bond = Utils.findRequiredView(source, R.id.item_not_bond, "field 'item_not_bond'");
    // One local is reused for each clickable view, because the listener reads its target from the
    // enclosing constructor parameter and not from this variable.
    View view;
    // The description string only feeds the error message if the id is absent; here it records
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.item_had_bond, "field 'item_had_bond' and method 'click'");
    target.item_had_bond = view;
    itemHadBondView = view;
    // The debouncing base class drops a rapid repeat tap before doClick runs, so a double tap
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls this same method, so the passed view is all
        // that tells the taps apart.
        target.click(v);
      }
    });
    // The typed lookup also casts the view, and throws if the layout holds a view of another class
    // under this id.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_device_battery = Utils.findRequiredViewAsType(source, R.id.tv_device_battery, "field 'tv_device_battery'", TextView.class);
    target.tv_device_state = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tv_device_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_item_sync_contacts, "field 'rl_item_sync_contacts' and method 'click'");
    target.rl_item_sync_contacts = view;
    rlItemSyncContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_sync_data, "field 'rl_item_sync_data' and method 'click'");
    target.rl_item_sync_data = view;
    rlItemSyncDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_dial_push, "field 'll_item_dial_push' and method 'click'");
    target.ll_item_dial_push = view;
    llItemDialPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_wristband_music, "field 'rl_item_wristband_music' and method 'click'");
    target.rl_item_wristband_music = view;
    rlItemWristbandMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_qr_code, "field 'rl_item_qr_code' and method 'click'");
    target.rl_item_qr_code = view;
    rlItemQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_realtime_hr, "field 'rl_item_realtime_hr' and method 'click'");
    target.rl_item_realtime_hr = view;
    rlItemRealtimeHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound as a typed field without a listener, so taps on it are left to the list's own
    // handling.
    target.rv_dial_recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dial_recyclerView, "field 'rv_dial_recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_item_smart_clock, "field 'rl_item_smart_clock' and method 'click'");
    target.rl_item_smart_clock = view;
    rlItemSmartClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Typed with classes from the imported widget and image libraries, so the layout must use
    // exactly these view classes.
    target.npBatteryView = Utils.findRequiredViewAsType(source, R.id.npBatteryView, "field 'npBatteryView'", NpBatteryView.class);
    target.div_device_image = Utils.findRequiredViewAsType(source, R.id.div_device_image, "field 'div_device_image'", SketchImageView.class);
    // From here on each view is bound for clicks only. The fragment gets no field for it, so these
    // private references are the only handles unbind has.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'click'");
    btnAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_message_push, "method 'click'");
    rlItemMessagePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_find_device, "method 'click'");
    rlItemFindDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_light_duration, "method 'click'");
    rlItemLightDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_device_function, "method 'click'");
    rlItemDeviceFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_take_photo, "method 'click'");
    rlItemTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Last lookup. If every id was found, all fifteen clickable views now forward to the same
    // click method.
    view = Utils.findRequiredView(source, R.id.btn_scan_qr_bond, "method 'click'");
    btnScanQrBondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Reads target into a local first, so the guard and the clearing below act on one consistent
   * value.
   */
  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A second call throws instead of running on fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step fails, the next call still hits the
    // guard.
    this.target = null;

    // Nulls the fragment's fields so it no longer keeps the old view tree alive once that tree is
    // gone.
    target.item_not_bond = null;
    target.item_had_bond = null;
    target.tv_device_name = null;
    target.tv_device_battery = null;
    target.tv_device_state = null;
    target.rl_item_sync_contacts = null;
    target.rl_item_sync_data = null;
    target.ll_item_dial_push = null;
    target.rl_item_wristband_music = null;
    target.rl_item_qr_code = null;
    target.rl_item_realtime_hr = null;
    target.rv_dial_recyclerView = null;
    target.rl_item_smart_clock = null;
    target.npBatteryView = null;
    target.div_device_image = null;

    // Each anonymous listener captures target, so removing it drops the view's hold on the
    // fragment before this reference is discarded.
    itemHadBondView.setOnClickListener(null);
    itemHadBondView = null;
    rlItemSyncContactsView.setOnClickListener(null);
    rlItemSyncContactsView = null;
    rlItemSyncDataView.setOnClickListener(null);
    rlItemSyncDataView = null;
    llItemDialPushView.setOnClickListener(null);
    llItemDialPushView = null;
    rlItemWristbandMusicView.setOnClickListener(null);
    rlItemWristbandMusicView = null;
    rlItemQrCodeView.setOnClickListener(null);
    rlItemQrCodeView = null;
    rlItemRealtimeHrView.setOnClickListener(null);
    rlItemRealtimeHrView = null;
    rlItemSmartClockView.setOnClickListener(null);
    rlItemSmartClockView = null;
    // Buttons without fragment fields get the same treatment, since only these private references
    // can still reach them.
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
    rlItemMessagePushView.setOnClickListener(null);
    rlItemMessagePushView = null;
    rlItemFindDeviceView.setOnClickListener(null);
    rlItemFindDeviceView = null;
    rlItemLightDurationView.setOnClickListener(null);
    rlItemLightDurationView = null;
    rlItemDeviceFunctionView.setOnClickListener(null);
    rlItemDeviceFunctionView = null;
    rlItemTakePhotoView.setOnClickListener(null);
    rlItemTakePhotoView = null;
    // Last view to be detached. After this, nothing made by the constructor still links the layout
    // and the fragment.
    btnScanQrBondView.setOnClickListener(null);
    btnScanQrBondView = null;
  }
}
