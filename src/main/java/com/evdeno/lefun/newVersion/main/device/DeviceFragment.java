/*
 * Shows the state of the bound watch and opens its feature screens. Connection, name and battery
 * come from L4M and SyncBleDataHelper, and observer events update them on the UI thread. Device
 * capability checks decide which feature rows are visible and whether the dial grid is filled from
 * a downloaded list or from local pictures. QR binding runs as a chain: camera permission, then
 * the scan activity, then the query string is parsed into qrCodeMap, then Bluetooth is checked (an
 * enable request re-enters handScanResult), then a confirm dialog leads to connectDevice. dataList
 * is shared with dialAdapter, and handler is shared by the find-device retries and the loading
 * dismissal.
 */
package com.evdeno.lefun.newVersion.main.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.evdeno.lefun.newVersion.main.device.functionPart.DeviceFunctionActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.DeviceInfoActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.LightDurationActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.NewScanQrBindActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.PushMessageActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.ClockListActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.contacts.SyncContactsActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.DialCenterActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.adapter.DialAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialBean;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.helper.DialInfoUtils;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.MusicListActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.qrcode.NewPushQRCodeActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.realtimeHr.HrRealtimeActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.scan.SearchDeviceActivity;
import com.evdeno.lefun.newVersion.main.tmpData.TmpDataHelper;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.evdeno.lefun.newVersion.utils.CameraHelper;
import com.evdeno.lefun.newVersion.utils.DeviceInfoUtils;
import com.evdeno.lefun.newVersion.utils.OtherFunctionUtils;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.nordic.BleUtil;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

import me.panpf.sketch.SketchImageView;

import npwidget.nopointer.progress.battery.NpBatteryView;

/**
 * Every view field is injected by ButterKnife and stays null until binding has run, which is why
 * several methods below return early when a bound view is null.
 */
public class DeviceFragment extends NewBaseFragment {

    /**
     * item_not_bond and item_had_bond are alternative panels. refreshDeviceInfo shows exactly one
     * of them, chosen by whether a connected MAC is stored.
     */
    @BindView(R.id.item_not_bond)
    View item_not_bond;

    @BindView(R.id.item_had_bond)
    View item_had_bond;

    @BindView(R.id.div_device_image)
    SketchImageView div_device_image;
    @BindView(R.id.tv_device_state)
    TextView tv_device_state;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_battery)
    TextView tv_device_battery;

    @BindView(R.id.ll_item_dial_push)
    View ll_item_dial_push;
    @BindView(R.id.rv_dial_recyclerView)
    RecyclerView rv_dial_recyclerView;

    @BindView(R.id.rl_item_sync_contacts)
    View rl_item_sync_contacts;

    @BindView(R.id.rl_item_sync_data)
    View rl_item_sync_data;

    @BindView(R.id.rl_item_smart_clock)
    View rl_item_smart_clock;

    @BindView(R.id.rl_item_qr_code)
    View rl_item_qr_code;
    @BindView(R.id.rl_item_wristband_music)
    View rl_item_wristband_music;

    @BindView(R.id.rl_item_realtime_hr)
    View rl_item_realtime_hr;

    /**
     * Mirrors tv_device_battery. Every place that sets the percentage text also sets this value,
     * and resets it to 0 when "--" is shown.
     */
    @BindView(R.id.npBatteryView)
    NpBatteryView npBatteryView;

    @Override
    protected int loadLayout() {
        return R.layout.new_fragment_device;
    }

    /**
     * Backing list handed to DialAdapter by reference. The code changes it in place with clear and
     * add, then calls notifyDataSetChanged, so reassigning this field would detach it from the
     * adapter.
     */
    private List<DialBean> dataList = new ArrayList<>();

    private DialAdapter dialAdapter = null;

    /**
     * Carries the find-device retry loop and the delayed dismissal of the loading dialog.
     * onDestroy empties it.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {

        // Three columns match the cap of three dials in updateDeviceDial, so the downloaded dials
        // fill a single row.
        rv_dial_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A tap on any dial opens the dial center, not the tapped dial, and only while a device is
        // connected.
        dialAdapter = new DialAdapter(getActivity(), dataList) {
            @Override
            protected void onItemClick(DialBean bean, int position) {
                if (!isConnected()) {
                    return;
                }
                startActivity(DialCenterActivity.class);
            }
        };
        rv_dial_recyclerView.setAdapter(dialAdapter);
        TJDLog.log("initView-------->(batLevel==null)" + (SyncBleDataHelper.getInstance().getBatLevel() == null));

        // Runs once here so the bound or unbound panel and the battery are set before the first
        // onResume refresh.
        refreshDeviceInfo();

        npBatteryView.setShowType(0);
        npBatteryView.setBatteryBorderRadius(0);
        // Forces a redraw after the style setters above.
        npBatteryView.invalidate();
    }

    @OnClick({R.id.btn_add_device, R.id.item_had_bond, R.id.ll_item_dial_push, R.id.rl_item_find_device, R.id.rl_item_smart_clock, R.id.rl_item_device_function, R.id.rl_item_sync_contacts,
            R.id.rl_item_message_push, R.id.rl_item_sync_data, R.id.rl_item_light_duration, R.id.rl_item_qr_code,
            R.id.rl_item_wristband_music, R.id.rl_item_realtime_hr, R.id.btn_scan_qr_bond, R.id.rl_item_take_photo})
    void click(View view) {
        // When AntiShake.check reports a repeated tap for this view id, the click is dropped
        // before any permission request or navigation.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // Scanning needs both location permissions. SearchDeviceActivity opens only on grant,
            // and a refusal does nothing.
            case R.id.btn_add_device:
                TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                tjdPermissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
                tjdPermissionInfo.setMessage(getResources().getString(R.string.localtion_permission_for_scan));
                // The info must be set on basePermissionService before requestPermission, because
                // that call reads it from the service. Each permission case sets its own info
                // first for the same reason.
                basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);

                FragmentPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean isAgree) {
                        if (isAgree) {
                            startActivity(SearchDeviceActivity.class);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }
                });

                break;
            // Scanning a QR code to bind needs the camera. The scanner's result comes back in
            // onActivityResult under REQUEST_CODE_SCAN.
            case R.id.btn_scan_qr_bond:
                TJDPermissionInfo tjdPermissionInfo2 = createPermissionStencilInfo();
                tjdPermissionInfo2.setMessage(getResources().getString(R.string.camera_permission_for_scab_qr));
                tjdPermissionInfo2.setPermissionGroup(Manifest.permission.CAMERA);
                basePermissionService.setTjdPermissionInfo(tjdPermissionInfo2);

                FragmentPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean isAgree) {
                        if(isAgree){
                            Intent intent = new Intent(getActivity(), NewScanQrBindActivity.class);
                            // startActivityForResult is used instead of the class-based
                            // startActivity helper so the decoded text returns to this fragment.
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }
                });


                break;
            case R.id.rl_item_light_duration:
                if (!isConnected()) {
                    return;
                }
                startActivity(LightDurationActivity.class);
                break;
            case R.id.rl_item_sync_data:
                if (!isConnected()) {
                    return;
                }
                SyncBleDataHelper.getInstance().startSyncData();
                break;
            // Finding the device asks for confirmation first, and only the confirm button sends
            // the command through findDevice.
            case R.id.rl_item_find_device:
                if (!isConnected()) {
                    return;
                }
                new ConfirmDialog(getActivity()) {
                    @Override
                    protected void onConfirm() {
                        findDevice();
                    }
                }.show(R.string.sure_find_device);
                break;
            case R.id.rl_item_message_push:
                if (!isConnected()) {
                    return;
                }
                startActivity(PushMessageActivity.class);
                break;
            // The connection check comes before the permission request, so a disconnected watch
            // never causes a contacts permission prompt.
            case R.id.rl_item_sync_contacts:
                if (!isConnected()) {
                    return;
                }

                TJDPermissionInfo tjdPermissionInfo1 = createPermissionStencilInfo();
                tjdPermissionInfo1.setMessage(getResources().getString(R.string.contacts_permission_for_sync));
                tjdPermissionInfo1.setPermissionGroup(Manifest.permission.READ_CONTACTS);
                basePermissionService.setTjdPermissionInfo(tjdPermissionInfo1);
                FragmentPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean isAgree) {
                        if (isAgree) {
                            startActivity(SyncContactsActivity.class);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
                break;
            case R.id.rl_item_smart_clock:
                if (!isConnected()) {
                    return;
                }
                startActivity(ClockListActivity.class);
                break;
            case R.id.ll_item_dial_push:
                if (!isConnected()) {
                    return;
                }
                startActivity(DialCenterActivity.class);
                break;
            // Opening device info, the QR code screen and real-time heart rate skips the
            // isConnected check, unlike most other rows.
            case R.id.item_had_bond:
                startActivity(DeviceInfoActivity.class);
                break;
            case R.id.rl_item_device_function:
                if (!isConnected()) {
                    return;
                }
                startActivity(DeviceFunctionActivity.class);
                break;
            case R.id.rl_item_qr_code:

                startActivity(NewPushQRCodeActivity.class);
                break;
            // Music transfer needs a connection and both storage permissions before
            // MusicListActivity opens.
            case R.id.rl_item_wristband_music:
                if (!isConnected()) {
                    return;
                }

                TJDPermissionInfo tjdPermissionInfo3 = createPermissionStencilInfo();
                tjdPermissionInfo3.setMessage(getResources().getString(R.string.storage_permision_for_music));
                tjdPermissionInfo3.setPermissionGroup(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                basePermissionService.setTjdPermissionInfo(tjdPermissionInfo3);
                FragmentPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean isAgree) {
                        if (isAgree) {
                            startActivity(MusicListActivity.class);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
                break;
            case R.id.rl_item_realtime_hr:
                startActivity(HrRealtimeActivity.class);
                break;
            case R.id.rl_item_take_photo:
                if (!isConnected()) {
                    return;
                }
                // The camera only opens while a device is connected.
                CameraHelper.getInstance().openCamera(true);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while attached and after view binding. refreshConnect runs last, so its
        // text wins. For example, when disconnected with a cached level of 80, refreshDeviceInfo
        // first writes "80%", then refreshConnect replaces it with "--".
        if (getActivity() != null && rl_item_sync_contacts != null) {
            refreshDeviceInfo();
            refreshDeviceFunction();
            refreshConnect();
        }
    }

    /**
     * Drives only the state text, and the battery text outside the connected case. It reads the
     * flag from L4M each time instead of caching it.
     */
    private void refreshConnect() {
        // 1: connecting, 2: connected
        if (L4M.Get_Connect_flag() == 1) {
            tv_device_state.setText(R.string.strId_on_conn);
            tv_device_battery.setText("--");
        } else if (L4M.Get_Connect_flag() == 2) {
            tv_device_state.setText(R.string.strId_bnormal);
        } else {
            tv_device_state.setText(R.string.strId_name_dis);
            tv_device_battery.setText("--");
        }
    }

    /**
     * Binding is decided by whether a connected MAC is stored, not by the live connection, so a
     * saved but disconnected watch still shows the bound panel. The battery comes from the level
     * cached in SyncBleDataHelper, or "--" and 0 when nothing is cached.
     */
    private void refreshDeviceInfo() {
        if (getActivity() == null) {
            return;
        }
        String deviceName = L4M.GetConnecteddName();
        String contected = L4M.GetConnectedMAC();
        TJDLog.log("name = " + deviceName);
        if (TextUtils.isEmpty(contected)) {
            item_not_bond.setVisibility(View.VISIBLE);
            item_had_bond.setVisibility(View.GONE);

        } else {

            item_not_bond.setVisibility(View.GONE);
            item_had_bond.setVisibility(View.VISIBLE);
            // The name is written only in the bound branch. The unbound panel has no name view to
            // fill.
            tv_device_name.setText(deviceName);
        }

        BracltBatLevel.BatLevel mbatLevel = SyncBleDataHelper.getInstance().getBatLevel();
        if (mbatLevel != null) {
            tv_device_battery.setText(mbatLevel.batlevel + "%");
            npBatteryView.setBatteryValue(mbatLevel.batlevel);
        } else {
            tv_device_battery.setText("--");
            npBatteryView.setBatteryValue(0);
        }
        npBatteryView.invalidate();
        // Keeps the watch picture in step with the current shape every time the info is refreshed.
        refreshDeviceImage();
    }

    @Override
    public void onObserver(ObjType objType, final Object object) {
        super.onObserver(objType, object);
        if (tv_device_battery == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (objType) {
                    case GET_BATTERY:
                        // The payload for GET_BATTERY is cast to a battery level, and a null
                        // payload resets both battery views.
                        BracltBatLevel.BatLevel mbatLevel = (BracltBatLevel.BatLevel) object;
                        if (mbatLevel != null) {
                            tv_device_battery.setText(mbatLevel.batlevel + "%");
                            npBatteryView.setBatteryValue(mbatLevel.batlevel);
                        } else {
                            tv_device_battery.setText("--");
                            npBatteryView.setBatteryValue(0);
                        }
                        npBatteryView.invalidate();
                        break;
                    // A finished sync and a reported device size can both change the capability
                    // data, so the feature rows are recomputed.
                    case END_SYNC_DATA:
                    case GET_DEVICE_SIZE:
                        refreshDeviceFunction();
                        break;
                    case BLE_CONNECTED:
                        tv_device_state.setText(R.string.strId_bnormal);
                        // Runs after the state text, so the bound panel, name and cached battery
                        // are refreshed for the newly connected device.
                        refreshDeviceInfo();
                        break;
                    case BLE_DISCONNECT:
                        tv_device_state.setText(R.string.strId_name_dis);
                        tv_device_battery.setText("--");
                        // Runs after the dashes are set. If a battery level is still cached, its
                        // percentage replaces them.
                        refreshDeviceInfo();
                        break;
                    case BLE_CONNING:
                        // Only the text changes here. The panels wait for the connected or
                        // disconnected event.
                        tv_device_state.setText(R.string.strId_on_conn);
                        tv_device_battery.setText("--");
                        break;
                }
            }
        });

    }

    /**
     * Recomputes which rows are visible from the capabilities of the current device and refills
     * the dial grid. It runs in onResume and after sync-end or device-size events.
     */
    private void refreshDeviceFunction() {
        if (getActivity() == null || rl_item_sync_data == null) {
            TJDLog.log("Fragment 状态不对！！！");
            return;
        }

        // contacts sync support
        if (Dev.IsFunction(6)) {
            rl_item_sync_contacts.setVisibility(View.VISIBLE);
        } else {
            rl_item_sync_contacts.setVisibility(View.GONE);
        }

        //闹钟功能是否支持
        if ((Dev.get_TypeCode().contains(BaseContents.DEV_VendorCode_CloseAlarm) && Dev.get_SWVerCode().equals("1.9")) || !Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_Alarm_Clock)) {
            // The clock row is hidden when the vendor code plus software version 1.9 combination
            // matches, or when the alarm capability is missing.
            rl_item_smart_clock.setVisibility(View.GONE);
        } else {
            rl_item_smart_clock.setVisibility(View.VISIBLE);
        }

        // Hidden by default. It becomes visible again below when dial or wallpaper is supported,
        // or later when updateDeviceDial receives items.
        ll_item_dial_push.setVisibility(View.GONE);


        // When both are supported, the dial branch wins and the wallpaper images are never added.
        boolean supportDial = DialInfoUtils.isSupportDial();
        boolean isSupportWallPaper = DialInfoUtils.isSupportWallPaper();
        // Cleared synchronously. On the dial path the grid stays empty until loadDialList answers,
        // and a failure passes null, which leaves it empty.
        dataList.clear();
        if ((supportDial || isSupportWallPaper)) {
            ll_item_dial_push.setVisibility(View.VISIBLE);
            if (supportDial) {
                // Type 0 is set for downloaded dials and type 1 for the local wallpaper entries
                // below.
                dialAdapter.setShowImageType(0);
                TmpDataHelper.loadDialList(new TmpDataHelper.OnGetDialCallback() {
                    @Override
                    public void onGetDial(List<DialBean> data) {
                        updateDeviceDial(data);
                    }

                    @Override
                    public void onFailure() {
                        updateDeviceDial(null);
                    }
                });
            } else if (isSupportWallPaper) {
                String deviceName = L4M.GetConnecteddName();
                if (DialInfoUtils.isSupportWallPaper()) {
                    // The P70/P80 layout gets three tiles: an edit icon plus a top and a bottom
                    // picture. The P80 pictures are used when the connected name contains "P80",
                    // and the P70 pictures otherwise.
                    if (DialInfoUtils.isSupportP70P80()) {
                        dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_push_edit));
                        if (deviceName.contains("P80")) {
                            dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_pushp80_top));
                            dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_pushp80_below));
                        } else {
                            dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_pushp70_top));
                            dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_pushp70_below));
                        }
                    } else {
                        // Other wallpaper devices get a single tile: the saved background image
                        // path if one is stored, otherwise the edit icon.
                        String imgPath = sharedPreferenceUtil.getDialBgImagePath();
                        if (TextUtils.isEmpty(imgPath)) {
                            dataList.add(DialBean.createLocalDianBean(R.drawable.icon_dial_push_edit));
                        } else {
                            dataList.add(DialBean.createLocalDianBean(imgPath));
                        }
                    }


                }

                TJDLog.log("添加了本地的资源图片:" + new Gson().toJson(dataList));
                dialAdapter.setShowImageType(1);
                dialAdapter.notifyDataSetChanged();
                ll_item_dial_push.setVisibility(View.VISIBLE);
            }
        }

        OtherFunctionUtils.OtherFunctionBean otherFunction = OtherFunctionUtils.getOtherFunction();
        // With no function bean, the QR code, music and real-time heart rate rows are all hidden.
        if (otherFunction != null) {
            rl_item_qr_code.setVisibility(otherFunction.isSupportQrCode ? View.VISIBLE : View.GONE);
            rl_item_wristband_music.setVisibility(otherFunction.isSupportMusicTransport ? View.VISIBLE : View.GONE);
            rl_item_realtime_hr.setVisibility(otherFunction.isSupportRealtimeHr ? View.VISIBLE : View.GONE);
        } else {
            rl_item_qr_code.setVisibility(View.GONE);
            rl_item_wristband_music.setVisibility(View.GONE);
            rl_item_realtime_hr.setVisibility(View.GONE);
        }

        String dimen = sharedPreferenceUtil.getPullWatchDimen();
        TJDLog.log("dimen = " + dimen);
        // Any stored value containing "type2" makes the dial tiles round. A null or empty value
        // gives square tiles.
        boolean isCircleShape = (!TextUtils.isEmpty(dimen) && dimen.contains("type2"));

        // The watch picture uses DeviceInfoUtils.isCircle, a separate check from the dimension
        // string used for the tiles.
        refreshDeviceImage();
        dialAdapter.setCircleShape(isCircleShape);
        dialAdapter.notifyDataSetChanged();

    }

    private void refreshDeviceImage() {
        // Chooses between the round and the square watch image.
        div_device_image.displayResourceImage(DeviceInfoUtils.isCircle() ? R.mipmap.ico_watch_round : R.mipmap.ico_watch_square);
    }


    /**
     * Receives the result of loadDialList, possibly off the UI thread, so the list work is posted
     * to the UI thread. It returns when the fragment is detached or its views are unbound.
     */
    private void updateDeviceDial(final List<DialBean> data) {


        if (getActivity() == null || tv_device_battery == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                if (data != null && data.size() > 0) {
                    int size = data.size();
                    // Keeps at most three dials. For example, five downloaded dials become the
                    // first three.
                    if (size >= 3) {
                        size = 3;
                    }
                    dataList.addAll(data.subList(0, size));

                    // Each dimension falls back to 240 depending on the other stored value: width
                    // is read only when the stored height is positive, and height only when the
                    // stored width is positive.
                    float deviceWidth = sharedPreferenceUtil.getDeviceHeight() > 0 ? sharedPreferenceUtil.getDeviceWidth() : 240;
                    float deviceHeight = sharedPreferenceUtil.getDeviceWidth() > 0 ? sharedPreferenceUtil.getDeviceHeight() : 240;

                    // Width divided by height gives the tile aspect. For example, 240 by 280 gives
                    // about 0.857, and 240 by 240 gives 1.
                    float widthHeightScale = deviceWidth / (deviceHeight * 1.0f);

                    if (widthHeightScale < 0) {
                        widthHeightScale = 1f;
                    }

                    dialAdapter.refreshWidthHeightScale(widthHeightScale);
                }
                // Only ever shows the row. Hiding it is left to refreshDeviceFunction.
                if (dataList.size() > 0) {
                    ll_item_dial_push.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    private void findDevice() {
        // A nonzero result from FindDev triggers a resend every 300 ms until a call returns 0.
        // Clearing the handler first cancels any earlier pending callbacks, including a previous
        // retry loop.
        if (L4Command.FindDev() != 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (L4Command.FindDev() != 0) {
                        handler.postDelayed(this, 300);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }, 300);
        }

        // Registered after the first send. A timeout error is ignored, and a successful FindDev
        // reply shows a loading dialog for 3000 ms. The host activity is cast to NewBaseActivity.
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String cmdType, String resault, Object object) {

                if (cmdType.equals("ERROR") && resault.equals("TIMEOUT")) {
                    return;
                } else if (cmdType.equals("FindDev") && resault.equals("OK")) {
                    final NewBaseActivity activity = (NewBaseActivity) getActivity();
                    if (activity != null) {
                        activity.showLoading(R.string.is_find_device_ing);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is fetched again when the delay ends, so a fragment
                            // detached in the meantime skips the dismissal.
                            NewBaseActivity currentActivity = (NewBaseActivity) getActivity();
                            if (currentActivity != null) {
                                currentActivity.dismissLoading();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops pending retries and the loading dismissal so none of them run against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled scan or a declined Bluetooth request
        // does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                if (data == null) {
                    return;
                }

                String result = data.getStringExtra("codedContent");
                TJDLog.log("扫描结果是:" + result);
                // The decoded text must contain "mac=" before parsing. Otherwise a toast is shown
                // and the map is left as it was.
                if (TextUtils.isEmpty(result) || !result.contains("mac=")) {
                    Toast.makeText(getActivity(), R.string.qr_not_mac, Toast.LENGTH_SHORT).show();
                    return;
                }
                getQrCodeString(result);
                handScanResult();
            } else if (requestCode == REQUEST_ENABLE_BT) {

                // The user has just turned Bluetooth on. The map still holds the earlier scan, so
                // the bind flow resumes from the Bluetooth check.
                handScanResult();
            }
        }
    }

    /**
     * The mac value must be exactly 12 characters, the hex form that BleUtil.hexStr2Byte turns
     * into the six address bytes. A missing name is allowed and passes through as null.
     */
    private void handScanResult() {
        TJDLog.log("qrCodeMap = " + new Gson().toJson(qrCodeMap));
        if (qrCodeMap == null || !qrCodeMap.containsKey("mac") || qrCodeMap.get("mac").length() != 12) {
            Toast.makeText(getActivity(), R.string.qr_not_mac, Toast.LENGTH_SHORT).show();
            return;
        }
        final String mac = qrCodeMap.get("mac");
        final String name = qrCodeMap.get("name");

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, the system asks to enable it and the map is kept.
        // onActivityResult then calls this method again under REQUEST_ENABLE_BT.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;
        }


        new ConfirmDialog(getActivity()) {
            @Override
            protected void onConfirm() {
                // Connects, refreshes the panels, and only then clears the map. A later call
                // without a new scan fails the mac check and shows the toast.
                connectDevice(mac, name);
                refreshDeviceInfo();
                qrCodeMap.clear();
            }
        }.show(getString(R.string.sure_bind_device));
    }

    /**
     * Turns the hex MAC into a BluetoothDevice so getAddress yields the standard colon-separated
     * form. That address and the name are saved through BTManager before the connection starts.
     */
    private void connectDevice(String mac, String deviceName) {
        TJDLog.log("mac = " + mac);
        TJDLog.log("name = " + deviceName);

        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BleUtil.hexStr2Byte(mac));

        BTManager.SaveConnectedAddr(remoteDevice.getAddress());
        BTManager.SaveConnectedName(deviceName);

        BTManager.getInstance().connect(remoteDevice.getAddress());
    }


    /**
     * Request codes that tell onActivityResult which flow returned. They only need to differ from
     * each other.
     */
    private final int REQUEST_CODE_SCAN = 100;
    private final int REQUEST_ENABLE_BT = 101;

    /**
     * Kept as a field so the parsed scan survives the Bluetooth-enable round trip. getQrCodeString
     * only adds to it, so keys from an earlier scan remain until the confirm step clears the map.
     */
    private HashMap<String, String> qrCodeMap = new HashMap<>();

    private void getQrCodeString(String content) {
        // Takes the text after the first "?". When there is no "?", indexOf returns -1 and the
        // whole string is parsed.
        String tmpContent = content.substring(content.indexOf("?") + 1);
        TJDLog.log("处理后的content = " + tmpContent);
        String[] array = tmpContent.split("&");
        if (array.length > 0) {
            for (String codeStr : array) {
                if (TextUtils.isEmpty(codeStr)) {
                    continue;
                }
                // Only the part between the first and second "=" becomes the value. Pairs with an
                // empty key or value are skipped.
                String[] codeArray = codeStr.split("=");
                String key = codeArray[0];
                String value = codeArray.length > 1 ? codeArray[1] : null;
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                if (key.equalsIgnoreCase("mac")) {
                    // Only the mac value is uppercased, using Locale.US. For example,
                    // "?mac=a1b2c3d4e5f6&name=W1" stores mac as A1B2C3D4E5F6 and name as W1.
                    value = value.toUpperCase(Locale.US);
                }
                qrCodeMap.put(key, value);
            }
        }
    }

}
