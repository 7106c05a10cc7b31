/*
 * Bridges a Jieli watch operation layer to the app's own BLE link. After MTU negotiation it runs
 * an RCSP authentication handshake, and incoming bytes go to the authenticator until that passes
 * and to the watch layer afterwards. Outgoing data is cut into MTU-sized chunks in a shared queue,
 * and each send confirmation releases the next chunk. A dial or wallpaper push is a chain of
 * asynchronous steps: list the device files, then delete, insert, switch or activate as needed,
 * ending in one success or failure report that also clears the queue. A Bluetooth status broadcast
 * other than BLE connected releases the shared instance.
 */
package com.evdeno.lefun.jieli;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.nordic.BleUtil;
import com.evdeno.nordic.JLPatchHelper;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class JLBLePushHelper extends WatchOpImpl {
    /**
     * Fixed device file name for the wallpaper; it is searched for in the listing, deleted when
     * present, and activated as "/" plus this name.
     */
    private static final String pushWallPaperName = "BGP_W001";
    /**
     * Upper-cased file name of the dial being pushed, set by startPushDial and compared
     * case-sensitively with the dial names collected from the device listing.
     */
    private static String pushDialName = "";

    private BluetoothDevice mTargetDevice;
    private PushCallback pushCallback;
    private static JLBLePushHelper instance;
    /**
     * Cleared by initJL and by every status broadcast, set by a successful handshake; it decides
     * whether received bytes feed the authenticator or the watch layer.
     */
    public boolean isAuthPass;

    private InitCallback initCallback;
    OnWatchCallback onWatchCallback = new OnWatchCallback() {
        @Override
        public void onWatchSystemInit(int i) {
            super.onWatchSystemInit(i);
            TJDLog.log(" ==========================================");
            TJDLog.log(" 全杰理手表初始化 : " + (0 == i ? "成功" : "失败"));
            TJDLog.log(" ==========================================");
            // Drops every pending handler task, including a reconnect queued by reConn; the
            // runnable posted afterwards has an empty body.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
            }, 200);
            // A code of 0 is reported as success; any other value reports failure.
            if (initCallback != null) {
                initCallback.onInit(0 == i);
            }
        }

        @Override
        public void onWatchSystemException(BluetoothDevice device, int code) {
            super.onWatchSystemException(device, code);
            TJDLog.log("手表初始化异常 onWatchSystemException:" + code);
            // A nonzero exception code starts a watch system restore; only its start is forwarded
            // to pushCallback, while progress and result are just logged.
            if (code != 0) {
                restoreWatchSystem(new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String s) {
                        if (pushCallback != null) {
                            pushCallback.onJLRestoreWatchSystem();
                        }
                    }

                    @Override
                    public void onProgress(float v) {
                        TJDLog.log("progress = " + v);
                    }

                    @Override
                    public void onStop(int i) {
                        TJDLog.log("result = " + i);
                    }
                });
            }
        }
    };
    private String pathString = null;
    /**
     * RCSP lifecycle events are only logged here; connection handling comes from onStateReceiver
     * instead.
     */
    OnRcspCallback onRcspCallback = new OnRcspCallback() {
        @Override
        public void onRcspInit(BluetoothDevice device, boolean b) {
            super.onRcspInit(device, b);
            JL_Log.d("onRcspInit", "b = " + b);
            TJDLog.log("onRcspInit = " + b);

        }

        @Override
        public void onRcspError(BluetoothDevice device, BaseError baseError) {
            super.onRcspError(device, baseError);
            JL_Log.d("onRcspError", "baseError = " + new Gson().toJson(baseError));
            TJDLog.log("onRcspError = " + new Gson().toJson(baseError));
            TJDLog.log("onRcspError 异常，断开");

        }

        @Override
        public void onConnectStateChange(BluetoothDevice device, int i) {
            super.onConnectStateChange(device, i);
            TJDLog.log("onConnectStateChange, i = " + i);

        }
    };

    public interface InitCallback {
        void onInit(boolean success);
    }

    /**
     * Double-checked creation under the class lock; the argument 1 is passed unchanged to
     * WatchOpImpl as its op mode.
     */
    public static JLBLePushHelper getInstance() {
        if (instance == null) {
            synchronized (JLBLePushHelper.class) {
                if (instance == null) {
                    instance = new JLBLePushHelper(1);
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        super.release();
        TJDLog.log("释放资源");
        // Clearing the singleton makes the next getInstance build a new helper, and that helper
        // registers its callbacks and the status receiver again; this helper's receiver goes.
        instance = null;
        resetFlag();
        Applct.getInstance().unregisterReceiver(onStateReceiver);
    }

    /**
     * Field initializers run before this body, so onStateReceiver, mRcspAuth and the queue already
     * exist when they are registered or used here. Unregistering before registering keeps the same
     * RCSP callback from being added twice.
     */
    private JLBLePushHelper(int opMode) {
        super(opMode);
        unregisterOnRcspCallback(onRcspCallback);
        registerOnRcspCallback(onRcspCallback);
        JLPatchHelper.getInstance().setPathCallback(new JLPatchHelper.PathCallback() {
            @Override
            public void onMtu(BluetoothDevice device, int mtuValue) {
                // Three bytes of each write go to the ATT header, so the chunk size is the MTU
                // minus 3; a reported MTU of 247 gives 244-byte chunks.
                MTU = mtuValue - 3;
                TJDLog.log("获取到了MTU = " + mtuValue);
                TJDLog.log("isAuthPass = " + isAuthPass);
                TJDLog.log("开始走认证流程");
                setTargetDevice(device);
                // Any handshake already running for the device is stopped, so each MTU report
                // begins a fresh authentication.
                mRcspAuth.stopAuth(device, false);
                mRcspAuth.startAuth(device);
            }

            @Override
            public void onReceiveData(BluetoothDevice bluetoothDevice, byte[] bytes) {
                TJDLog.log("isAuthPass = " + isAuthPass + ", 接收到数据 = " + BleUtil.byte2HexStr(bytes));
                JL_Log.d("bluetooth_data", BleUtil.byte2HexStr(bytes));
                if (!isAuthPass) {
                    mRcspAuth.handleAuthData(bluetoothDevice, bytes);
                } else {
                    notifyReceiveDeviceData(bluetoothDevice, bytes);
                }
            }

            @Override
            public void onSendData(BluetoothDevice bluetoothDevice, byte[] bytes) {
                JL_Log.d("bluetooth_data", BleUtil.byte2HexStr(bytes));
                TJDLog.log("发送成功数据 = " + BleUtil.byte2HexStr(bytes));
                // Each confirmed write moves the queue forward by one. The list is not cleared
                // when the last chunk goes out, so currentIndex then equals its size and points at
                // the first chunk a later send appends. Only resetFlag empties it.
                currentIndex++;

                TJDLog.log("currentIndex = " + currentIndex + " , totalIndex = " + totalIndex);

                if (currentIndex >= totalIndex) {
                    isWriting = false;
                } else {
                    byte[] bytes1 = partDataBytes.get(currentIndex);
                    L4Command.sendJieLiData(bytes1);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ToUi);
        // From API 33 a dynamically registered receiver must declare whether it is exported;
        // earlier versions guard it with the app's broadcast permission.
        if (Build.VERSION.SDK_INT >= 33) {
            Applct.getInstance().registerReceiver(onStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Applct.getInstance().registerReceiver(onStateReceiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
        }
        registerOnWatchCallback(onWatchCallback);
    }

    private void setTargetDevice(BluetoothDevice bluetoothDevice) {
        TJDLog.log("setTargetDevice = " + bluetoothDevice.getAddress());
        mTargetDevice = bluetoothDevice;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return mTargetDevice;
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        TJDLog.log("mtu = " + MTU + ",bytes = " + data.length + " ,需要拆分的数据=====>>>>" + BleUtil.byte2HexStr(data));
        int bytesLength = data.length;
        //根据MTU计算出拆分数量
        int packageCount = bytesLength / MTU;
        if (bytesLength % MTU != 0) {
            packageCount++;
        }
        for (int i = 0; i < packageCount; i++) {
            int currentNum = MTU;
            // Only the last chunk can be shorter; it takes whatever bytes remain after i full
            // chunks.
            if ((bytesLength) < MTU * (i + 1)) {
                currentNum = (bytesLength) - MTU * i;
            }
            byte[] send1 = new byte[currentNum];
            System.arraycopy(data, MTU * i, send1, 0, currentNum);
            partDataBytes.add(send1);
        }
        TJDLog.log("isWriting = " + isWriting + ",currentIndex = " + currentIndex + ",totalIndex = " + totalIndex);
        // Empty data adds no chunk, so nothing is sent and the counters stay as they were.
        if (partDataBytes.size() > 0) {
            totalIndex = partDataBytes.size();
            if (!isWriting) {
                isWriting = true;
                // currentIndex is the first unsent chunk, which after an earlier finished batch is
                // the first chunk of this one.
                L4Command.sendJieLiData(partDataBytes.get(currentIndex));
            }
        }
        return true;
    }

    /**
     * Every broadcast clears isAuthPass. Any status other than BLE connected forgets the device,
     * restores the default 20-byte chunk size and releases the helper, which unregisters this
     * receiver and clears the singleton.
     */
    private L4M.BTStReceiver onStateReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String event, String statusBT) {
            isAuthPass = false;
            try {
                if (!"BT_BLE_Connected".equals(statusBT)) {
                    mTargetDevice = null;
                    MTU = 20;
                    release();
                    resetFlag();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Outgoing chunk queue shared by sendDataToDevice and onSendData; currentIndex is the next
     * chunk to send and totalIndex the queue length when the last batch was added.
     */
    private List<byte[]> partDataBytes = new ArrayList<>();
    private boolean isWriting = false;
    private int currentIndex = 0;
    /**
     * The chunk size below stays at 20 until onMtu reports the negotiated value, and it returns to
     * 20 on disconnect.
     */
    private int totalIndex = 0;
    /**
     * 实时获取
     */
    private int MTU = 20;


    private void switchJLWatch(String deviceName, boolean isNeedDelete) {
        TJDLog.log("切换到：" + deviceName + ",isNeedDelete = " + isNeedDelete);
        // The selected dial path is "/" plus the name, matching how names appear in the device
        // listing.
        setCurrentWatchInfo("/" + deviceName, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile catFile) {
                TJDLog.log("切换表盘成功:->" + new Gson().toJson(pushDialName));
                // After switching to a dial just inserted, the last dial name found on the device is
                // deleted. Success is reported only when that delete finishes, or right away if
                // nothing is to be deleted.
                if (isNeedDelete && pushDialNameList != null && pushDialNameList.size() > 0) {
                    deleteWatchOrWallPaperFile(pushDialNameList.get(pushDialNameList.size() - 1), true);
                } else {
                    successCode();
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                TJDLog.log("切换表盘失败:" + baseError);
                TJDLog.log("杰理表盘推送完成");
                failureCode();
            }
        });
    }

    /**
     * Entry point of both push chains: the device file listing is handed to isExists, and a
     * listing failure ends the push as a failure.
     */
    private final void browseWatchOrWallPaper(boolean isPushDial) {
        listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                isExists(fatFiles, isPushDial);
            }

            @Override
            public void onFailed(BaseError baseError) {
                failureCode();
            }
        });
    }

    /**
     * Refilled from each dial listing; its last entry is the dial removed after a newly inserted
     * dial is selected.
     */
    private List<String> pushDialNameList = new ArrayList<>();

    private void isExists(ArrayList<FatFile> fatFiles, boolean isPushDial) {
        TJDLog.log("当前设备文件有:" + new Gson().toJson(fatFiles));
        pushDialNameList.clear();
        // Wallpaper always ends with a fresh insert: an existing copy is deleted first, and that
        // delete's success then leads to insertion.
        if (!isPushDial) {
            boolean isExistsWallPaper = false;
            for (FatFile fatFile : fatFiles) {
                String filename = fatFile.getName();
                if (filename.equalsIgnoreCase(pushWallPaperName)) {
                    isExistsWallPaper = true;
                    break;
                }
            }

            if (isExistsWallPaper) {
                TJDLog.log("已经有该壁纸了，先删除" + this);
                deleteWatchOrWallPaperFile(pushWallPaperName, isPushDial);
            } else {
                TJDLog.log("设备没有该壁纸，先推送");
                insertDialOrWallpaper(isPushDial);
            }
        } else {
            for (FatFile fatFile : fatFiles) {
                String filename = fatFile.getName();
                // && binds tighter than ||, so a name counts as a dial if it has no dot, starts
                // with "WATCH" and has at least 8 characters, or if it starts with "WH".
                // "WATCH123" qualifies, "WATCH1" does not, and "WH01.bin" does.
                if (!filename.contains(".") && filename.startsWith("WATCH") && filename.length() >= 8 || filename.startsWith("WH")) {
                    pushDialNameList.add(filename);
                }
            }
            TJDLog.log("pushDialNameList = " + new Gson().toJson(pushDialNameList));
            // A dial already on the device is only selected, with no insert and no delete.
            if (pushDialNameList.contains(pushDialName)) {
                TJDLog.log("已经有该表盘了，直接切换就行了" + pushDialName);
                switchJLWatch(pushDialName, false);
            } else {
                insertDialOrWallpaper(isPushDial);
            }
        }
    }

    /**
     * How a successful delete continues depends on isDial: for a dial it ends the push as a
     * success, and for the wallpaper it moves on to inserting the new file.
     */
    private void deleteWatchOrWallPaperFile(String deleteName, boolean isDial) {
        TJDLog.log("删除表盘/壁纸 = " + deleteName);
        deleteWatchFile("/" + deleteName, new OnFatFileProgressListener() {
            @Override
            public void onStart(String s) {
                TJDLog.log("开始删除 = " + s);
            }

            @Override
            public void onProgress(float v) {
                TJDLog.log("删除进度 = " + v);
            }

            @Override
            public void onStop(int i) {
                TJDLog.log("删除" + (isDial ? "表盘" : "壁纸") + (i == 0 ? "成功" : "失败"));
                if (i == 0) {
                    if (isDial) {
                        successCode();
                    } else {
                        insertDialOrWallpaper(isDial);
                    }
                } else {
                    failureCode();
                }
            }
        });
    }

    /**
     * Writes the file at pathString to the device. On success a dial is selected and the wallpaper
     * is activated; any nonzero result resets the queue and reports failure.
     */
    private void insertDialOrWallpaper(boolean isDial) {
        TJDLog.log("insertDialOrWallpaper = " + pathString);
        TJDLog.log("isDial = " + isDial);
        boolean isNoNeedCheck = true;
        TJDLog.log("isNoNeedCheck = " + isNoNeedCheck);
        createWatchFile(pathString, isNoNeedCheck, new OnFatFileProgressListener() {
            @Override
            public void onStart(String s) {
                TJDLog.log("开始插入表盘/壁纸 = " + s);
            }

            @Override
            public void onProgress(float v) {
                TJDLog.log("插入表盘/壁纸 onProgress = " + v);
                if (pushCallback != null) {
                    // Progress is divided by 100 before it is forwarded, so 50 arrives as 0.5.
                    pushCallback.onProgress(v / 100);
                }
            }

            @Override
            public void onStop(int i) {
                if (i == 0) {
                    TJDLog.log("插入" + (isDial ? "表盘" : "壁纸") + " 成功");
                    if (isDial) {
                        // isDial is true here, so the switch then deletes the last dial collected
                        // before this insert.
                        switchJLWatch(pushDialName, isDial);
                    } else {
                        enableCustomWatchBg();
                    }
                } else {
                    TJDLog.log("插入表盘/壁纸 失败:" + i);
                    resetFlag();
                    if (pushCallback != null) {
                        pushCallback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Activates the file at the fixed wallpaper path as the custom watch background and ends the
     * push with the result.
     */
    private void enableCustomWatchBg() {
        enableCustomWatchBg("/" + pushWallPaperName, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile catFile) {
                TJDLog.log("----激活自定义表盘----结果: 成功，路径" + new Gson().toJson(catFile));
                successCode();
            }

            @Override
            public void onFailed(BaseError baseError) {
                TJDLog.log("----激活自定义表盘----结果: 失败，发送异常" + new Gson().toJson(baseError));
                failureCode();
            }
        });
    }

    public void startPushDial(String dialFilePath, PushCallback callback) {
        pathString = dialFilePath;
        pushCallback = callback;
        File dailFile = new File(dialFilePath);
        // Locale.US keeps upper-casing independent of the device language, so "watch12" always
        // becomes "WATCH12".
        pushDialName = dailFile.getName().toUpperCase(Locale.US);
        TJDLog.log("dialFile = " + dailFile.getName());

        browseWatchOrWallPaper(true);
    }

    public void startPushWallpaper(String imagePath, PushCallback callback) {
        TJDLog.log("imagePath = " + imagePath);
        this.pathString = imagePath;
        pushCallback = callback;
        // The wallpaper name on the device is fixed, so only the source path is stored.
        browseWatchOrWallPaper(false);
    }


    /**
     * successCode and failureCode both clear the send queue before the callback, so the next push
     * starts from empty counters.
     */
    private void successCode() {
        resetFlag();
        if (pushCallback != null) {
            pushCallback.onSuccess();
        }
    }

    private void failureCode() {
        resetFlag();
        if (pushCallback != null) {
            pushCallback.onFailure();
        }
    }

    private void resetFlag() {
        totalIndex = 0;
        currentIndex = 0;
        isWriting = false;
        partDataBytes.clear();
    }


    public void initJL(InitCallback initCallback) {
        // MTU negotiation starts only when a MAC is connected and the adapter is on. Otherwise
        // initCallback hears at once that it failed.
        isAuthPass = false;
        this.initCallback = initCallback;
        if (!TextUtils.isEmpty(L4M.GetConnectedMAC()) && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            TJDLog.log("开始请求MTU");
            // The negotiated value arrives in onMtu, which sets the chunk size and starts
            // authentication.
            BTManager.getInstance().requestMtu(514);

        } else if (initCallback != null) {
            initCallback.onInit(false);
        }
    }

    /**
     * Handshake frames go through sendDataToDevice, so they use the same chunk queue as all other
     * traffic. Success marks authentication as passed and reports the device to the watch layer as
     * connected with state 1; failure reports a failed init to initCallback.
     */
    private RcspAuth mRcspAuth = new RcspAuth((device, data) -> {
        TJDLog.log("发送验证数据：" + BleUtil.byte2HexStr(data));
        return sendDataToDevice(device, data);
    }, new RcspAuth.OnRcspAuthListener() {
        @Override
        public void onInitResult(boolean isInitSuccess) {
            TJDLog.log("onInitResult  result = " + isInitSuccess);
        }

        @Override
        public void onAuthSuccess(BluetoothDevice device) {
            TJDLog.log("JIELI 认证成功 device = " + device.getAddress());
            isAuthPass = true;
            notifyBtDeviceConnection(device, 1);
        }

        @Override
        public void onAuthFailed(BluetoothDevice device, int code, String msg) {
            TJDLog.log("onAuthFailed  device = " + device.getAddress() + "message = " + msg + "////" + code);
            isAuthPass = false;
            if (initCallback != null) {
                initCallback.onInit(false);
            }
        }
    });


    /**
     * Clears pending handler tasks, then after 3000 ms connects again to the MAC that L4M reports
     * as connected. Any exception, such as getRemoteDevice rejecting an invalid address, is
     * printed and not reported; the connect callbacks only log.
     */
    public void reConn() {
        TJDLog.log("重连设备");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //提取地址
                    String bnameaddr = L4M.GetConnectedMAC();
                    //进行连接
                    Dev.Try_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bnameaddr), new Dev.ConnectReslutCB() {
                        @Override
                        public void OnConnectReslut(boolean connected,
                                BluetoothDevice device) {
                            TJDLog.log("OnConnectReslut:" + connected);
                        }

                        @Override
                        public void OnNewDev(String devname, String addr) {
                            TJDLog.log("OnNewDev:" + "Event:" + devname + "|||" + "ConnectInfo:" + addr);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }
}
