/*
 * Drives a JieLi watch over an existing BLE link: it sets the MTU, runs RCSP authentication, then
 * pushes dial or wallpaper files through the inherited WatchOpImpl file operations. Outgoing
 * protocol bytes go through sendDataToDevice, which splits them into MTU-sized chunks and sends
 * one at a time; the JLPatchHelper send callback releases each next chunk. Incoming bytes arrive
 * through the same helper and go to the authenticator until authentication passes, then to the
 * watch protocol. initJIELI must run after each connection so MTU and authentication are in place
 * before a push. A push stores its path, callback and type in shared fields, lists the watch
 * files, then chains insert, switch or enable, and delete callbacks, ending in success or failure
 * reports that also clear the send queue.
 */
package com.evdeno.lefun.jieli.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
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
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.log.core.TJDLogLevel;

/**
 * Singleton built with device code 1 by getInstance. Its MTU, chunk queue, auth flag and current
 * push are shared by all callers, so a new push overwrites the path, callback and type of one
 * still running.
 */
public class JLWatchPushHelper extends WatchOpImpl {

    private static JLWatchPushHelper instance;
    /**
     * Device the watch layer treats as connected; it is set when authentication starts and cleared
     * by any non-connected status broadcast.
     */
    private BluetoothDevice mTargetDevice;
    /**
     * Routes received bytes: false sends them to the authenticator, true to the watch protocol.
     * Set by the auth listener, cleared on disconnect.
     */
    public boolean isAuthPass;

        // 回调接口
    private PushCallback pushCallback;

    //首先设备需要连接成功，然后获取MTU，再进行认证

    private boolean isRequestMTU = false;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance, and that thread must have one.
     */
    private Handler handler = new Handler();

    // 手表系统初始化及异常回调
    OnWatchCallback onWatchCallback = new OnWatchCallback() {
        @Override
        public void onWatchSystemInit(int operation) {
            super.onWatchSystemInit(operation);
            TJDLog.log("手表初始化 onWatchSystemInit:" + operation);
        }

        @Override
        public void onWatchSystemException(BluetoothDevice device, int opCode) {
            super.onWatchSystemException(device, opCode);
            TJDLog.log("手表初始化异常 onWatchSystemException:" + opCode);
            // Any non-zero code restores the watch file system. Only the start of that restore
            // reaches the push callback; its progress and result are only logged.
            if (opCode != 0) {
                restoreWatchSystem(new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String path) {
                        if (pushCallback != null) {
                            pushCallback.onJLRestoreWatchSystem();
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        TJDLog.log("progress = " + progress);
                    }

                    @Override
                    public void onStop(int opCode) {
                        TJDLog.log("result = " + opCode);
                    }
                });
            }
        }
    };

    // 推送的文件路径
    private String pathString = null;
    // 推送的文件类型(表盘，壁纸等等)
    private int pushType = 0; //0 表盘，1 壁纸

    /**
     * Any status other than BT_BLE_Connected counts as a lost link: device, MTU, auth flag and
     * chunk queue return to their defaults, so the next initJIELI requests the MTU and
     * authenticates again.
     */
    private L4M.BTStReceiver onStateReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String devName, String stStr) {
            try {
                if (!"BT_BLE_Connected".equals(stStr)) {
                    mTargetDevice = null;
                    isRequestMTU = false;
                    MTU = 20;
                    isAuthPass = false;
                    resetFlag();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The shown code never unregisters the watch callback, the JLPatchHelper callback or this
     * broadcast receiver, so they stay active for as long as the singleton exists.
     */
    private JLWatchPushHelper(int deviceCode) {
        super(deviceCode);
        registerOnWatchCallback(onWatchCallback);
        JLPatchHelper.getInstance().setPathCallback(new JLPatchHelper.PathCallback() {
            @Override
            public void onMtu(BluetoothDevice device, int mtu) {
                TJDLog.log("获取到了MTU = " + mtu);
                // The payload per write is the negotiated MTU minus the 3-byte ATT header; if the
                // requested 514 is granted, chunks become 511 bytes.
                MTU = mtu - 3;
                isRequestMTU = true;
                // Authentication starts only once the MTU is known, so auth packets are already
                // split with the larger size. Stopping first drops any earlier auth attempt for
                // the device.
                if (!isAuthPass) {
                    TJDLog.log("开始走认证流程");
                    setTargetDevice(device);
                    mRcspAuth.stopAuth(device, false);
                    mRcspAuth.startAuth(device);
                }
            }

            @Override
            public void onSendData(BluetoothDevice device, byte[] value) {
                JL_Log.d("bluetooth_data", BleUtil.byte2HexStr(value));
                //发送成功
                currentIndex++;
                TJDLog.log("currentIndex = " + currentIndex + " , totalIndex = " + totalIndex);
                if (currentIndex >= totalIndex) {
                    isWriting = false;
                } else {
                    L4Command.sendJieLiData(partDataBytes.get(currentIndex));
                }

            }

            @Override
            public void onReceiveData(BluetoothDevice device, byte[] value) {
                TJDLog.log("isAuthPass = " + isAuthPass + ", 接收到数据 = " + BleUtil.byte2HexStr(value));
                JL_Log.d("bluetooth_data", BleUtil.byte2HexStr(value));
                // Until authentication passes, every incoming packet belongs to the auth handshake
                // and the watch protocol never sees it.
                if (!isAuthPass) {
                    mRcspAuth.handleAuthData(device, value);
                } else {
                    notifyReceiveDeviceData(device, value);
                }

            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ICC_Contents.ToUi);
        // API 33 and later register the receiver as not exported; older releases limit senders by
        // the permission string instead.
        if (Build.VERSION.SDK_INT >= 33) {
            Applct.getInstance().registerReceiver(onStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Applct.getInstance().registerReceiver(onStateReceiver, intentFilter, ICC_Contents.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Creation happens under the class lock, so concurrent first calls build only one instance.
     */
    public static JLWatchPushHelper getInstance() {
        synchronized (JLWatchPushHelper.class) {
            if (instance == null) instance = new JLWatchPushHelper(1);
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so this authenticator exists before any
     * MTU or receive callback can use it. Its packets go out through sendDataToDevice and share
     * the chunk queue with protocol data.
     */
    private RcspAuth mRcspAuth = new RcspAuth(new RcspAuth.IRcspAuthOp() {
        @Override
        public boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data) {
            TJDLog.log("发送验证数据：" + BleUtil.byte2HexStr(data));
            return sendDataToDevice(device, data);
        }
    }, new RcspAuth.OnRcspAuthListener() {
        @Override
        public void onInitResult(boolean result) {
            TJDLog.log("onInitResult  result = " + result);

        }

        @Override
        public void onAuthSuccess(BluetoothDevice device) {
            TJDLog.log("JIELI 认证成功 device = " + device.getAddress());
            isAuthPass = true;
            // Only now is the device reported to the watch layer as connected, with status 1.
            notifyBtDeviceConnection(device, 1);
        }

        @Override
        public void onAuthFailed(BluetoothDevice device, int code, String message) {
            TJDLog.log("onAuthFailed  device = " + device.getAddress() + "message = " + message + "////" + code);
            // Nothing retries here; a later initJIELI call sees the MTU done and the flag false,
            // and restarts the handshake.
            isAuthPass = false;

            TJDLog.log("JIELI 认证失败");
        }
    });

    private void setTargetDevice(BluetoothDevice device) {
        TJDLog.log("setTargetDevice = " + device.getAddress());
        // The reference is replaced only when the device differs, so repeated auth starts for the
        // same watch keep the current one.
        if (!BluetoothUtil.deviceEquals(device, mTargetDevice)) {
            mTargetDevice = device;
            BluetoothDevice connectedDevice = getTargetDevice();
            TJDLog.log("Bluetooth_Rcsp", "-setTargetDevice- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", connectedDevice = " + BluetoothUtil.printBtDeviceInfo(connectedDevice));
        }
    }

    private void authOrStartPush(BluetoothDevice device) {
    }

    /**
     * The watch layer gets the device stored during authentication, not a device looked up from
     * the link.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        return mTargetDevice;
    }

    /**
     * Pending chunks. Only resetFlag clears this list, so chunks from several calls pile up and
     * currentIndex keeps pointing into it across calls.
     */
    private List<byte[]> partDataBytes = new ArrayList<>();
    private boolean isWriting = false;
    private int currentIndex = 0;
    private int totalIndex = 0;
    /**
     * Payload size per chunk: 20 until an MTU arrives, and 20 again after a disconnect.
     */
    private int MTU = 20;

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        TJDLog.log("发送数据=====>>>>" + BleUtil.byte2HexStr(data));

        // 按MTU分包，逐包发送
        int dataLen = data.length;
        // The chunk count is a ceiling division. For 50 bytes and MTU 20, 50/20 gives 2, plus 1
        // for the remainder, so there are 3 chunks of 20, 20 and 10. Empty data gives zero chunks
        // and sends nothing.
        boolean needSub = (dataLen % MTU) != 0;
        int subTotal = (dataLen / MTU) + (needSub ? 1 : 0);


        for (int item = 0; item < subTotal; item++) {
            int curCount = MTU;
            int remaining = dataLen - (MTU * item);
            // Only the last chunk can be short; a length that divides evenly has none.
            if(remaining < MTU){
                curCount = remaining;
            }
            byte[] subBytes = new byte[curCount];
            System.arraycopy(data, (MTU * item), subBytes, 0, subBytes.length);
            partDataBytes.add(subBytes);
        }
        TJDLog.log("isWriting = " + isWriting);
        if (partDataBytes.size() > 0) {
            // Raising the total while a chain runs extends that chain to the new chunks. When
            // idle, currentIndex already equals the old total, so sending starts at the first new
            // chunk.
            totalIndex = partDataBytes.size();

            if(!isWriting){
                isWriting = true;
                L4Command.sendJieLiData(partDataBytes.get(currentIndex));
            }

        }

        TJDLog.log(" currentIndex = " + currentIndex + " , totalIndex = " + totalIndex);

        // True means queued, not delivered; write failures never show up in this value.
        return true;
    }

    /**
     * 插入表盘文件
     */
    private boolean insertDial(String path) {
        TJDLog.log("插入表盘的路径" + path);
        // The listener continues the push: on success it switches to the new dial and deletes an
        // older one, on failure it restores the file system.
        createWatchFile(path, true, insertDialListener);
        return true;
    }


    private void deleteDial(String deleteName) {
        TJDLog.log("删除表盘:deleteName = " + deleteName);
        deleteWatchFile(deleteName, deleteDialListener);
    }

    //手表表盘相关操作--》》start
    private List<FatFile> deviceFatFileList = new ArrayList<>();

    private List<String> pushDialPathList = new ArrayList<>();

    /**
     * Looks for the dial on the watch before sending, so a dial already stored is only activated,
     * not transferred again.
     */
    private void startPushDialCode() {
        TJDLog.log("初始化杰理,准备推送表盘: pathString = " + pathString);
        deviceFatFileList.clear();
        // Upper-casing lets a lower-case local name match an upper-case watch path; for example
        // .../watch1234 becomes .../WATCH1234, which ends with a listed /WATCH1234.
        String uFilePath = pathString.toUpperCase();
        listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                TJDLog.log("当前设备的表盘文件有:" + new Gson().toJson(fatFiles));
                deviceFatFileList.clear();
                deviceFatFileList.addAll(fatFiles);
                pushDialPathList.clear();
                for (FatFile each : fatFiles) {
                    String each_name = each.getName();
                    // Entries with a dot are skipped. Only names starting with WATCH that have at
                    // least three more characters, or names starting with WH, count as dials.
                    if (each_name.contains(".")) continue;
                    String each_path = each.getPath();
                    if ((each_name.startsWith("WATCH") && each_name.length() >= 8) || each_name.startsWith("WH")) {
                        pushDialPathList.add(each_path);
                    }
                }

                // The first listed dial path that ends the local path is activated without
                // deletion; with no match, the file is inserted first.
                String deleteDialPath = null;
                //判断设备已经有了表盘，直接进行切换表盘
                for (String eachPath : pushDialPathList) {
                    if (uFilePath.endsWith(eachPath)) {
                        deleteDialPath = eachPath;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(deleteDialPath)) {
                    TJDLog.log("已经有该表盘了，直接切换就行了" + deleteDialPath);
                    switchJLWatch(deleteDialPath, false);
                } else {
                    TJDLog.log("设备没有该表盘，先推送");
                    insertDial(pathString);
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                TJDLog.log("BaseError:" + baseError.toString());
                failureCode();
            }
        });
    }


    /**
     * Activates a dial by path. With isNeedDelete it then deletes the last dial path from the
     * earlier listing, which was taken before the insert.
     */
    private void switchJLWatch(String switchName, boolean isNeedDelete) {
        TJDLog.log("切换到：" + switchName + ",isNeedDelete = " + isNeedDelete);
        setCurrentWatchInfo(switchName, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                TJDLog.log("切换表盘成功:" + fatFile.toString() + "///" + new Gson().toJson(pushDialPathList));
                if (isNeedDelete) {
                    //删除之前的表盘
                    if (pushDialPathList != null && pushDialPathList.size() > 0) {
                        String deleteName = pushDialPathList.get(pushDialPathList.size() - 1);
                        TJDLog.log("即将删除的表盘:" + deleteName);
                        deleteDial(deleteName);
                    } else {
                        TJDLog.log("杰理表盘推送完成");
                        successCode();
                    }
                } else {
                    TJDLog.log("杰理表盘推送完成");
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
     * 推送表盘
     *
     * @param pathString 表盘文件的路径
     * @param callback   回调接口
     */
    public void startPushDial(String pathString, PushCallback callback) {
        // The async listeners read these fields later, so a second push started before the first
        // ends changes where the first reports and which file it switches to.
        this.pathString = pathString;
        this.pushCallback = callback;
        this.pushType = 0;
        startPush();
    }

    // 插入表盘文件的监听器
    private OnFatFileProgressListener insertDialListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String path) {
            TJDLog.log("开始插入表盘:" + path);
        }

        @Override
        public void onProgress(float progress) {
            TJDLog.log("插入表盘的进度:" + progress);
            if (null != pushCallback) {
                pushCallback.onProgress(progress);
            }
        }

        @Override
        public void onStop(int opCode) {
            // The new dial is activated as "/" plus the local file name, e.g. /WATCH1234 for
            // .../WATCH1234, and an older dial is deleted afterwards.
            if (opCode == 0) {
                TJDLog.log("插入表盘成功:");
                File file = new File(pathString);
                TJDLog.log("准备切换表盘:" + file.getPath());
                TJDLog.log("准备切换表盘:" + file.getName());
                String name = "/" + file.getName();
                switchJLWatch(name, true);
            } else {
                TJDLog.log("插入表盘失败:" + opCode);
                TJDLog.log("恢复重新初始化");
                File file = new File(pathString);
                TJDLog.log("失败表盘:" + file.getPath());
                TJDLog.log("失败表盘:" + file.getName());
                String name = "/" + file.getName();
                // The restore is not awaited: failure is reported at once, and the restore's own
                // progress and result are only logged.
                restoreWatchSystem(new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String path) {
                        TJDLog.log("重新 onStart = " + path);
                    }

                    @Override
                    public void onProgress(float progress) {
                        TJDLog.log("重新 onProgress = " + progress);
                    }

                    @Override
                    public void onStop(int opCode) {
                        TJDLog.log("重新 onStop = " + opCode);
                    }
                });
                failureCode();
            }
        }
    };

    //删除表盘
    private OnFatFileProgressListener deleteDialListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String s) {
            TJDLog.log("删除表盘 s = " + s);

        }

        @Override
        public void onProgress(float v) {
            // The level is raised only to log this line and is set to Error afterwards, whatever
            // it was before.
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
            TJDLog.log("删除表盘 v = " + v);
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);

        }

        @Override
        public void onStop(int i) {
            TJDLog.log("删除表盘 i = " + i);
            if (i == 0) {
                TJDLog.log("删除表盘成功");
                // Any earlier pending success post is dropped, so only one successCode runs, 100
                // ms after the delete succeeds. A non-zero code reports failure at once.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        successCode();
                    }
                }, 100);
            } else {
                failureCode();
            }
        }
    };

    //表盘相关操作---》》end


    void startPush() {
        // A pushType other than 0 or 1 does nothing and reports nothing.
        if (pushType == 0) {
            startPushDialCode();
        } else if (pushType == 1) {
            startPushWallpaperCode();
        }

    }

    //手表壁纸相关操作》》start

    private void enableCustomWatchBg() {
        // Activates the fixed wallpaper path as the custom background; its result is the final
        // report of a wallpaper push.
        enableCustomWatchBg(pushWallpaperPath, new OnWatchOpCallback<FatFile>() {

            @Override
            public void onSuccess(FatFile message) {
                TJDLog.log(String.format(Locale.getDefault(), "----激活自定义表盘----\n结果: 成功，路径：%s",
                        message.getPath()));

                successCode();
            }

            @Override
            public void onFailed(BaseError error) {
                TJDLog.log(String.format(Locale.getDefault(), "----激活自定义表盘----\n结果: 失败，发送异常，%s",
                        error.getMessage()));

                failureCode();
            }
        });
    }

    private boolean insertWallpaper() {
        TJDLog.log("插入壁纸;打印手机里面壁纸的文件路径" + pathString);
        createWatchFile(pathString, true, insertWallpaperListener);
        return true;
    }

    private void deleteWallpaper(String deleteName) {
        deleteWatchFile(deleteName, deleteWallpaperListener);
    }

    private OnFatFileProgressListener insertWallpaperListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String s) {
            TJDLog.log("开始插入壁纸:" + s);
        }

        @Override
        public void onProgress(float v) {
            TJDLog.log("插入壁纸的进度:" + v);
            if (null != pushCallback) {
                pushCallback.onProgress(v);
            }
        }

        @Override
        public void onStop(int i) {
            // The caller gets progress only during the insert; a non-zero result ends the push as
            // a failure.
            if (i == 0) {
                TJDLog.log("插入壁纸成功:激活自定义壁纸");
                enableCustomWatchBg();
            } else {
                TJDLog.log("插入壁纸失败:" + i);
                failureCode();
            }
        }
    };

    private OnFatFileProgressListener deleteWallpaperListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String s) {
            TJDLog.log("删除壁纸 s = " + s);
        }

        @Override
        public void onProgress(float v) {
            TJDLog.log("删除壁纸 v = " + v);
        }

        @Override
        public void onStop(int i) {
            TJDLog.log("删除壁纸 i = " + i);
            // A successful delete frees the fixed wallpaper path, and the new wallpaper is then
            // inserted.
            if (i == 0) {
                insertWallpaper();
            }
        }
    };

    /**
     * Fixed watch path for the wallpaper. Each push first deletes any listed file whose path ends
     * with it, and later activates this path.
     */
    private String pushWallpaperPath = "/BGP_W001";

    /**
     * 推送壁纸
     *
     * @param pathString 壁纸文件的路径
     * @param callback   回调接口
     */
    public void startPushWallpaper(String pathString, PushCallback callback) {
        this.pathString = pathString;
        this.pushCallback = callback;
        this.pushType = 1;
        startPush();
    }

    /**
     * Unlike dials, an existing wallpaper is never reused: a match is deleted, and the delete
     * listener then inserts the new file.
     */
    private void startPushWallpaperCode() {
        TJDLog.log("初始化杰理");
        String uFilePath = pathString.toUpperCase();
        TJDLog.log("壁纸文件的路径:" + uFilePath);
        listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                TJDLog.log("当前设备文件有:" + new Gson().toJson(fatFiles));
                //判断设备已经有了壁纸，先把之前的壁纸删除，再进行下一步
                boolean isExist = false;
                for (FatFile each : fatFiles) {
                    if (each.getPath().endsWith(pushWallpaperPath)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    TJDLog.log("已经有该壁纸了，先删除" + uFilePath);
                    deleteWallpaper(pushWallpaperPath);
                } else {
                    TJDLog.log("设备没有该壁纸，先推送");
                    insertWallpaper();
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                TJDLog.log("BaseError:" + baseError.toString());
                failureCode();
            }
        });
    }

    //手表壁纸相关操作》》end

    private void requestMTU() {
        // The MTU is requested only when a MAC is reported connected, Bluetooth is on and the
        // adapter returns a device for it. Otherwise the method returns silently and
        // authentication waits for a later init.
        String address = L4M.GetConnectedMAC();
        if (TextUtils.isEmpty(address) || !BluetoothAdapter.getDefaultAdapter().isEnabled() ||
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address) == null)
            return;
        // The granted value arrives through onMtu, which sets the chunk size and starts
        // authentication.
        BTManager.getInstance().requestMtu(514);
    }

    /**
     * Both end paths clear the chunk queue before notifying, so a push started from the callback
     * begins with an empty queue.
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


    /**
     * Call after each BLE connection. The first call asks for the MTU, a later call with the MTU
     * known but no auth restarts authentication, and once both are done it does nothing.
     */
    public void initJIELI(BluetoothDevice device) {
        init(device);
    }

    /**
     * Empties the queue and resets both indexes, so the next sendDataToDevice starts from chunk 0.
     */
    private void resetFlag() {
        totalIndex = 0;
        currentIndex = 0;
        isWriting = false;
        partDataBytes.clear();
    }

    private void init(BluetoothDevice device) {
        TJDLog.log("isRequestMTU = " + isRequestMTU);
        TJDLog.log("isAuthPass = " + isAuthPass);
        // The MTU step comes first because onMtu starts authentication itself; the second branch
        // only covers an auth that never finished.
        if (!isRequestMTU) {
            requestMTU();
        } else if (!isAuthPass) {
            TJDLog.log("开始走认证流程");
            setTargetDevice(device);
            mRcspAuth.stopAuth(device, false);
            mRcspAuth.startAuth(device);
        }
    }
}
