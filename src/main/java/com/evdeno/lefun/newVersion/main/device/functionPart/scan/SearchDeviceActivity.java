/*
 * Finds nearby Bluetooth watches and lets the user pick one to bind. On open it asks for location
 * permission, then makes sure Bluetooth and location services are on. Only then does it start a
 * name-filtered scan, which stops after 45 seconds or when the title button is tapped again. Scan
 * results arrive through scanResultcallback and onScan and are passed as Messages to handler.
 * handler updates scanDeviceList and scanDeviceMacList, two parallel lists where the address at
 * index i belongs to the device at index i. Tapping a listed device asks for confirmation, stops
 * the scan, starts a connection attempt and closes the screen.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.scan;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.views.Vw_Dialog_MakeSure;
import com.evdeno.nordic.device.BleDevice;
import com.evdeno.nordic.scan.ScanListener;
import com.evdeno.tjdmain.devices.btv2.LeBTMod;
import com.melroRen.tjdmain.Dev;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;
import libs.tjd_module_base.permission.utils.TJDPermissionUtils;
import libs.tjd_module_base.util.infos.PhoneHardwareUtils;

public class SearchDeviceActivity extends NewTitleActivity implements ScanListener {
    /**
     * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Message codes for handler: WHAT_UPDATE replaces the device at index arg1, and WHAT_ADD adds
     * a device or replaces the one with the same address.
     */
    private static final int WHAT_UPDATE = 1;
    private static final int WHAT_ADD = 2;
    @BindView(R.id.rv_devices_list)
    RecyclerView rv_devices_list;
    /**
     * Set and cleared by the scanner's start and stop callbacks, not by startScan or stopScan, so
     * the title button toggles according to what the scanner reports.
     */
    private boolean isScan = false;
    private SearchDeviceAdapter searchDeviceAdapter;
    /**
     * Backs the adapter. It is kept index-aligned with scanDeviceMacList, and both are changed
     * under the lock on scanDeviceMacList.
     */
    private List<BluetoothDevice> scanDeviceList = new ArrayList<>();
    private ArrayList<String> scanDeviceMacList = new ArrayList<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_search_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_add_device);

        titleBar.setRightText(R.string.refresh);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScan) {
                    stopScan();
                } else {
                    startScan();
                }
            }
        });
        rv_devices_list.setLayoutManager(new LinearLayoutManager(this));

        searchDeviceAdapter = new SearchDeviceAdapter(this, scanDeviceList) {
            @Override
            protected void onItemClick(BluetoothDevice bluetoothDevice, int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built on the UI thread. Confirming stops the scan, starts
                        // the connection and closes this screen without waiting for the result.
                        new ConfirmDialog(getActivity()) {
                            @Override
                            protected void onConfirm() {
                                connectDevice(bluetoothDevice);
                                finish();
                            }
                        }.show(getString(R.string.sure_bind_device));
                    }
                });


            }
        };
        rv_devices_list.setAdapter(searchDeviceAdapter);

        // Location permission is requested first. A refusal or a disagreement closes the screen,
        // and only a grant moves on to the Bluetooth and location checks.
        TJDPermissionInfo info = createPermissionStencilInfo();
        info.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        info.setMessage(getResources().getString(R.string.localtion_permission_for_scan));
        basePermissionService.setTjdPermissionInfo(info);
        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean allow) {
                if (allow) {
                    afterGetPermission();
                } else {
                    finish();
                }
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
    }

    private void connectDevice(BluetoothDevice device) {
        // The scan is stopped before connecting. The connection callbacks only log, and a
        // new-device event also finishes the activity.
        stopScan();
        Dev.Try_Connect(device, new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean b, BluetoothDevice bluetoothDevice) {
                TJDLog.log("OnConnectReslut:" + b);
            }

            @Override
            public void OnNewDev(String event, String addr) {
                TJDLog.log("OnNewDev:Event:" + event + "|||ConnectInfo:" + addr);
                finish();
            }
        });
    }

    private void startScan() {
        // Both lists are cleared together under the lock so scan callbacks never see them out of
        // step; the adapter is then told to redraw the empty list.
        synchronized (scanDeviceMacList) {
            scanDeviceMacList.clear();
            scanDeviceList.clear();
        }
        searchDeviceAdapter.notifyDataSetChanged();
        String[] deviceList = new String[]{"Lefun", "F1", "F1S", "F2", "F3", "F3S", "F4", "F6", "F6S", "F7", "F7S",
                "F9", "F9S", "F10", "F11", "F12", "F13", "F15", "F16", "F18", "M3", "W3", "Tfit", "TS10T", "TS10",
                "TS20_T", "TS20"};
        // Name filters are set before each scan starts, using this list and one further value.
        Dev.SetScanFilterLi(0, deviceList);
        Dev.SetScanFilter(1, "TJDR");
        // The 45000 ms passed to the scanner and delayStop(45) below give the same 45-second
        // limit. delayStop makes sure stopScan also resets the title and clears the LeBTMod scan
        // callback when time runs out.
        Dev.StartScan(this, scanResultcallback, 45000);
        titleBar.setRightText(R.string.strId_stop);
        delayStop(45);
    }

    private void stopScan() {
        // Besides stopping the scanner, this resets the button text itself and sets the LeBTMod
        // scan callback to null.
        titleBar.setRightText(R.string.refresh);
        Dev.StopScan();
        LeBTMod.Me().setmLeBTModScanCB(null);
    }

    private void delayStop(int second) {
        // Removing everything pending first gives a restarted scan a fresh timer and also drops
        // queued scan-result messages. For second = 45 the stop runs after 45 * 1000 = 45000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, second * 1000);
    }

    private void afterGetPermission() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is off, the system dialog is shown and the flow resumes in
        // onActivityResult. If Bluetooth is on but location services are off, the location prompt
        // is shown and no scan starts.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            boolean isOpen = PhoneHardwareUtils.isOPen(this);
            if (!isOpen) {
                tipOpenGps();
                return;
            }
            startScan();
        }
    }

    @Override
    public void onScan(BleDevice bleDevice) {
        // Results without an address or a name, or named the text "null", are dropped before they
        // reach the list.
        if (!TextUtils.isEmpty(bleDevice.getMac()) && !TextUtils.isEmpty(bleDevice.getName()) && !"null".equalsIgnoreCase(bleDevice.getName())) {
            Message msg = handler.obtainMessage();
            msg.obj = bleDevice.getDevice();
            // Only a new address is marked WHAT_ADD. The handler looks up the address again under
            // the lock, so a device added in the meantime is replaced rather than duplicated.
            if (!scanDeviceMacList.contains(bleDevice.getMac())) {
                msg.what = WHAT_ADD;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int errorCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 6699 the fine location permission is checked again. Without it the screen
        // closes; with it the Bluetooth and location checks run again.
        if (requestCode == 6699) {
            boolean hasPermission = TJDPermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (!hasPermission) {
                finish();
                return;
            }
            afterGetPermission();
        }
        if (requestCode == REQUEST_ENABLE_BT) {
            // A refused enable-Bluetooth dialog closes the screen. Acceptance re-runs
            // afterGetPermission, which then goes on to the location check.
            if (resultCode != Activity.RESULT_OK) {
                finish();
                return;
            }
            afterGetPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen explicitly, and the key event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending stop timers and queued scan messages are dropped so none of them touches the
        // views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LeBTMod.Me().setmLeBTModScanCB(null);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can update the adapter directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BluetoothDevice bleDevice = (BluetoothDevice) msg.obj;
            int what = msg.what;
            switch (what) {
                case WHAT_ADD:
                    synchronized (scanDeviceMacList) {
                        // The address is looked up again under the lock because the same device
                        // may have been added after this message was sent. An existing entry is
                        // replaced in place, which keeps both lists aligned.
                        int addIndex = scanDeviceMacList.indexOf(bleDevice.getAddress());
                        if (addIndex >= 0) {
                            scanDeviceList.set(addIndex, bleDevice);
                        } else {
                            scanDeviceList.add(bleDevice);
                            scanDeviceMacList.add(bleDevice.getAddress());
                        }
                    }
                    searchDeviceAdapter.notifyDataSetChanged();
                    break;
                case WHAT_UPDATE:
                    // arg1 holds the index that scanDeviceMacList gave for this address when the
                    // message was built.
                    int index = msg.arg1;
                    scanDeviceList.set(index, bleDevice);
                    searchDeviceAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    Vw_Dialog_MakeSure tDialog_MakeSur = null;

    private void tipOpenGps() {
        // The dialog is built once and reused, and its listeners are set again on every call. OK
        // opens the system location settings; cancel closes the screen.
        if (tDialog_MakeSur == null) {
            tDialog_MakeSur = new Vw_Dialog_MakeSure(this, R.string.Str_NUll, getResources().getString(R.string.need_gps));
        }
        tDialog_MakeSur.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
            @Override
            public void click() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

        });
        tDialog_MakeSur.setOnCancelClickListener(new Vw_Dialog_MakeSure.OnCancelClickListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        tDialog_MakeSur.show();
    }

    private Dev.BTScanCB scanResultcallback = new Dev.BTScanCB() {
        @Override
        public void onStartedScan() {
            // isScan follows the scanner's own start and stop reports.
            isScan = true;
        }

        @Override
        public void onStoppedScan() {
            // The title text is changed through runOnUiThread because this report comes from the
            // scanner callback rather than a view event.
            isScan = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setRightText(R.string.refresh);
                }
            });
        }

        @Override
        public void onScanErr(int errorCode) {
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String manufacturer) {
            if (TextUtils.isEmpty(device.getAddress()) || TextUtils.isEmpty(device.getName()) || "null".equalsIgnoreCase(device.getName())) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.obj = device;
            // The address check and the index lookup run under the same lock as the list changes,
            // so the index matches the lists at that moment. For example, the third distinct
            // device found gets WHAT_ADD, and seeing it again gives WHAT_UPDATE with arg1 = 2.
            synchronized (scanDeviceMacList) {
                if (scanDeviceMacList.contains(device.getAddress())) {
                    msg.what = WHAT_UPDATE;
                    int index = scanDeviceMacList.indexOf(device.getAddress());
                    msg.arg1 = index;
                } else {
                    msg.what = WHAT_ADD;
                }
            }
            handler.sendMessage(msg);
        }
    };
}
