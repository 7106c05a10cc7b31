/*
 * Runs an upgrade on a JL watch and reports it both through an OtaState in LiveData and through an
 * OTAHelper.OTACallback. The constructor registers a Bluetooth event listener and a watch
 * listener. start() either upgrades at once or triggers a delayed reconnect, and the
 * watch-system-init event then calls startOTA(). startOTA() sends .ufw/.buf files to otaFirmware()
 * and .zip files to otaResource(). A resource update whose stop event returns a firmware path
 * hands off to otaFirmware(), so one session can cover both stages. Every terminal outcome goes
 * through codeSuccess() or codeFailure(), which notify the callback and call release().
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.jieli.jl_bt_ota.tool.DeviceStatusManager;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.util.WatchFileUtil;
import com.evdeno.lefun.jieli.AppUtil;
import com.evdeno.lefun.jieli.BluetoothHelper;
import com.evdeno.lefun.jieli.watch.WatchManager;
import com.evdeno.lefun.newVersion.jieli.ota.OTAManager;
import com.evdeno.lefun.newVersion.jieli.ota.OtaState;

import java.io.File;

import libs.tjd_module_base.log.core.TJDLog;

public class JIELIOTAImpl {

    /**
     * Shared singleton. release() unregisters this instance's watch listener and also calls
     * release() on the manager.
     */
    private final WatchManager mWatchManager = WatchManager.getInstance();
    /**
     * One OtaState instance is mutated in place and re-set on each change. Observers see state 1
     * on connect, 3 on start, 4 during progress and 5 at the end, with stopResult 1 for success, 2
     * for error and 3 for cancel. LiveData.setValue must be called on the main thread.
     */
    public final MutableLiveData<OtaState> mOtaStateMLD = new MutableLiveData<>();
    /**
     * Only onWatchSystemInit with retCode 0 sets this to true, and startOTA() refuses to run until
     * it is true.
     */
    private boolean isInitOta;
    /**
     * Resource file count saved in the resource onStart, because the progress event does not carry
     * it and onResProgress needs it.
     */
    private int mTotal = 0;
    private final OTAManager mOTAManager;
    /**
     * Holds the zip path while a resource update has handed off to firmware; every firmware end
     * event clears it.
     */
    private String mUpgradeZipPath;
    private BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance();
    private OTAHelper.OTACallback otaCallback;
    private String filePath;
    /**
     * A no-argument Handler binds to the calling thread's Looper, so this class must be
     * constructed on a thread that has one.
     */
    private Handler handler = new Handler();

    public JIELIOTAImpl(Context context, String filePath) {
        mOTAManager = new OTAManager(context);
        this.filePath = filePath;
        TJDLog.log("杰理固件:" + filePath);

        // The state is seeded only after the OTA manager is registered, but before the watch
        // listener, whose init event can start the upgrade and needs a non-null state.
        mOTAManager.registerBluetoothCallback(mBtEventCallback);
        // Every state update returns early when the value is null, so nothing would be published
        // without this seed.
        mOtaStateMLD.setValue(new OtaState());

        //监听表盘初始化
        mWatchManager.registerOnWatchCallback(onWatchCallback);
    }

    /**
     * Example: with no connection, a connect is posted for 3000 ms later. When the watch then
     * reports init with retCode 0, isInitOta becomes true and startOTA() runs from that callback
     * rather than from here.
     */
    public void start() {
        boolean isConnected = bluetoothHelper.isConnectedDevice();
        boolean isWatchSysInitSuccess = bluetoothHelper.isWatchSysInitSuccess();
        TJDLog.log("isConnected（连接状态） = " + isConnected + ",isWatchSysInitSuccess（表盘初始化成功） = " + isWatchSysInitSuccess);
        if (isConnected && isWatchSysInitSuccess) { //已连接
            startOTA();
        } else {
            // Drops any earlier pending connect or mandatory-upgrade runnable, so at most one
            // delayed task is queued.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TJDLog.log("延时 发起连接");
                    bluetoothHelper.connectDeviceByBLE();
                }
            }, 3000);
        }

    }

    public void setOtaCallback(OTAHelper.OTACallback otaCallback) {
        this.otaCallback = otaCallback;
    }

    /**
     * Reflects the OTA manager's connection, which can differ from what bluetoothHelper reported
     * in start().
     */
    public boolean isConnected() {
        return mOTAManager.getConnectedDevice() != null;
    }

    public boolean isDevOta() {
        return mOTAManager.isOTA();
    }

    /**
     * Returns the path last stored by otaFirmware().
     */
    public String getOtaFilePath() {
        return mOTAManager.getBluetoothOption().getFirmwareFilePath();
    }

    public void release() {
        // Teardown errors are caught so they cannot escape from codeSuccess() or codeFailure(),
        // both of which call this.
        try {
            handler.removeCallbacksAndMessages(null);
            mOTAManager.unregisterBluetoothCallback(mBtEventCallback);
            mOTAManager.release();
            mWatchManager.unregisterOnWatchCallback(onWatchCallback);
            mWatchManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two guards come before the file-type dispatch. An uninitialised library ends the session as
     * a failure, while an upgrade already running on the device returns silently with no callback.
     */
    private void startOTA() {
        TJDLog.log("isInitOta = " + isInitOta);
        if (!isInitOta) {
            postOtaFailed(new BaseError(4097, "Please wait for the ota lib to initialize."));
            codeFailure();
            return;
        }
        if (isDevOta()) {
            TJDLog.log("isDevOta = " + isDevOta());
            return;
        }
        // The suffix match is case-sensitive, so "fw.UFW" falls through to the "Ota File is
        // error." failure.
        boolean isUpdateFile = filePath.endsWith(".ufw") || filePath.endsWith(".buf");
        if (isUpdateFile) { //升级文件
            otaFirmware(filePath);
        } else if (filePath.endsWith(".zip")) { //资源包文件
            otaResource(filePath);
        } else {
            postOtaFailed(new BaseError(4097, "Ota File is error."));
            codeFailure();
        }
    }

    /**
     * 固件ota
     *
     * @param firmwarePath ota固件路径
     */
    public void otaFirmware(String firmwarePath) {
        TJDLog.log("OTA 固件:" + firmwarePath);
        // The path must be set on the option before startOTA, and getOtaFilePath() reads it back.
        mOTAManager.getBluetoothOption().setFirmwareFilePath(firmwarePath);
        mOTAManager.startOTA(new IUpgradeCallback() {

            @Override
            public void onStartOTA() {
                TJDLog.log("-otaFirmware- onStart >>>>>> ");
                OtaState mOtaState = mOtaStateMLD.getValue();
                if (mOtaState == null) return;
                // Firmware start is published as state 3 with otaType 1.
                mOtaState.setState(3)
                        .setOtaType(1);
                mOtaStateMLD.setValue(mOtaState);
            }

            @Override
            public void onProgress(int type, float progress) {
                TJDLog.log("-otaFirmware- onProgress >>>>>> type = " + type + ", progress = " + progress);

                // Zero-progress events are skipped. For a progress of 45, the callback receives
                // 0.45 and the state stores 45, with otaType 1 when type is 0 and 2 otherwise.
                if (progress > 0) {
                    OtaState mOtaState = mOtaStateMLD.getValue();
                    if (mOtaState == null) return;

                    if (otaCallback != null) {
                        otaCallback.onProgress(progress / 100);
                    }
                    mOtaState.setState(4)
                            .setOtaType(type == 0 ? 1 : 2)
                            .setOtaProgress(progress);
                    mOtaStateMLD.setValue(mOtaState);
                }

            }

            @Override
            public void onNeedReconnect(String mBluetoothAddress, boolean isNeedChange) {

            }


            @Override
            public void onStopOTA() {
                TJDLog.log("-otaFirmware- :: onStopOTA");
                OtaState mOtaState = mOtaStateMLD.getValue();
                if (mOtaState == null) return;

                // The callback is notified and the session released before observers receive the
                // final state.
                mOtaState.setState(5)
                        .setStopResult(1)
                        .setOtaProgress(0);
                codeSuccess();
                mOtaStateMLD.setValue(mOtaState);
                if (null != mUpgradeZipPath) {
                    mUpgradeZipPath = null;
                }

            }

            // A cancel is published as stopResult 3 but reported to the callback as a failure.
            @Override
            public void onCancelOTA() {
                OtaState mOtaState = mOtaStateMLD.getValue();
                if (mOtaState == null) return;

                mOtaState.setState(5)
                        .setStopResult(3)
                        .setOtaProgress(0);
                codeFailure();
                mOtaStateMLD.setValue(mOtaState);
                if (null != mUpgradeZipPath) {
                    mUpgradeZipPath = null;
                }
            }

            @Override
            public void onError(BaseError e) {
                TJDLog.log("-otaFirmware- :: onError, baseError = " + e);

                // Firmware errors are published with otaType 2; the single-argument postOtaFailed
                // uses 1.
                postOtaFailed(2, e);
                if (null != mUpgradeZipPath) {
                    mUpgradeZipPath = null;
                }

                codeFailure();
            }
        });
    }

    /**
     * 资源文件ota
     *
     * @param filePath ota资源文件路径
     */
    public void otaResource(String filePath) {
        TJDLog.log("OTA 资源文件:" + filePath);
        mWatchManager.updateWatchResource(filePath, new OnUpdateResourceCallback() {
            @Override
            public void onStart(String filePath, int total) {
                TJDLog.log("-otaResource- onStart >>>>>> filePath = " + filePath + ", total = " + total);
                OtaState mOtaState = mOtaStateMLD.getValue();
                if (mOtaState == null) return;

                // Stored here for later progress events; the state also records the total.
                mTotal = total;
                mOtaState.setState(3)
                        .setOtaType(3)
                        .setOtaTotal(total);

                mOtaStateMLD.setValue(mOtaState);
            }

            @Override
            public void onProgress(int index, String filePath, float progress) {
                TJDLog.log("资源更新:index = " + index + ",progress = " + progress + ",filePath = " + filePath);

                // Example: index 0 of 5 at progress 50 gives the callback (0, 5, 0.5), while the
                // state shows a one-based index of 1 with the file name. The callback fires before
                // the null check on the state.
                if (progress > 0) {
                    if (otaCallback != null) {
                        otaCallback.onResProgress(index, mTotal, progress / 100);
                    }
                    OtaState mOtaState = mOtaStateMLD.getValue();
                    if (mOtaState == null) return;

                    mOtaState.setState(4)
                            .setOtaType(3)
                            .setOtaIndex(index + 1)
                            .setOtaFileInfo(AppUtil.getFileNameByPath(filePath))
                            .setOtaProgress(progress);
                    mOtaStateMLD.setValue(mOtaState);
                }
            }

            @Override
            public void onStop(String otaFilePath) {
                TJDLog.log("-otaResource- onStop >>>>>> otaFilePath = " + otaFilePath);
                // A non-null path means the resources are done but firmware remains. Here filePath
                // is otaResource's zip parameter, and success is reported only when the chained
                // firmware update stops.
                if (null != otaFilePath) {//继续升级
                    mUpgradeZipPath = filePath;
                    otaFirmware(otaFilePath);
                } else {
                    OtaState mOtaState = mOtaStateMLD.getValue();
                    if (mOtaState == null) return;
                    // Unlike the firmware stop, observers receive the final state before
                    // codeSuccess() releases the session.
                    mOtaState.setState(5)
                            .setOtaType(3)
                            .setStopResult(1);
                    mOtaStateMLD.setValue(mOtaState);
                    codeSuccess();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                TJDLog.log("-otaResource- onError >>>>>> code = " + errCode + ", message = " + errMsg);

                // Resource errors are published with otaType 3 and keep the SDK's code and
                // message.
                postOtaFailed(3, new BaseError(errCode, errMsg));
                codeFailure();

            }
        });
    }

    /**
     * 更新Ota状态至错误
     *
     * @param mBaseError 错误信息
     */
    private void postOtaFailed(BaseError mBaseError) {
        postOtaFailed(1, mBaseError);
    }

    /**
     * 更新Ota状态至错误
     *
     * @param otaType    Ota类型
     * @param mBaseError 错误信息
     */
    private void postOtaFailed(int otaType, BaseError mBaseError) {
        // A failure resets progress to 0 and attaches the error, so observers can read why the
        // session ended.
        OtaState mOtaState = mOtaStateMLD.getValue();
        if (mOtaState == null) return;

        mOtaState.setState(5)
                .setOtaType(otaType)
                .setStopResult(2)
                .setOtaProgress(0)
                .setError(mBaseError);
        mOtaStateMLD.setValue(mOtaState);
    }


    private final BtEventCallback mBtEventCallback = new BtEventCallback() {

        @Override
        public void onConnection(BluetoothDevice device, int status) {
            TJDLog.log("-onConnection- " + device + "\tstatus = " + status);

            TJDLog.log("JIELIOTAImpl 转换成OTA的连接状态 status = " + status);
            // Status 1 moves the state to 1 only once; a repeated connect event returns early. It
            // only logs the device info and does not start the upgrade.
            if (status == 1) {
                OtaState mOtaState = mOtaStateMLD.getValue();
                if (mOtaState == null || mOtaState.getState() == 1) {
                    return;
                }
                mOtaState.setState(1);
                TargetInfoResponse targetInfoResponse = DeviceStatusManager.getInstance().getDeviceInfo(device);
                TJDLog.log("targetInfoResponse = " + new Gson().toJson(targetInfoResponse));


            } else if (status == 0 && !isDevOta()) {
                // A disconnect counts as a failure (4114) only when the device reports no OTA in
                // progress.
                postOtaFailed(new BaseError(4114, "Device disconnected."));
                codeFailure();
            }
        }
    };
    private OnWatchCallback onWatchCallback = new OnWatchCallback() {
        /**
         * 手表系统初始化完成监听
         *
         * @param retCode 返回码，0表示成功
         */
        @Override
        public void onWatchSystemInit(int retCode) {
            super.onWatchSystemInit(retCode);
            TJDLog.log("手表初始化 onWatchSystemInit:" + retCode
                    + "--->" + this);
            // A non-zero retCode only clears the helper's flag. No failure is reported and no
            // upgrade starts.
            boolean isInitSuccess = retCode == 0;
            bluetoothHelper.setWatchSysInitSuccess(isInitSuccess);
            if (isInitSuccess) {
                isInitOta = true;
                startOTA();
            }

        }

        @Override
        public void onWatchSystemException(BluetoothDevice device, int code) {
            super.onWatchSystemException(device, code);
            TJDLog.log("手表初始化异常 onWatchSystemException:" + code);

            // Recovery runs only for a non-zero code on the device the helper is using. Its
            // onStart already reports failure and releases the session, and a non-zero stop result
            // reports failure again.
            if (code != 0 && bluetoothHelper.isUsedBtDevice(device)) {
                mWatchManager.restoreWatchSystem(new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {
                        codeFailure();
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onStop(int result) {
                        if (result != 0) {
                            codeFailure();
                        }
                    }
                });

            }
        }

        @Override
        public void onMandatoryUpgrade(BluetoothDevice device) {
            super.onMandatoryUpgrade(device);
            TJDLog.log("强制升级---->" + device);
            // Only devices without double backup get the automatic firmware retry.
            if (!mWatchManager.getDeviceInfo(device).isSupportDoubleBackup()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 自动寻找本地固件，如有则直接升级
                        String updateDirectory = new File(filePath).getAbsoluteFile().getParent();

                        TJDLog.log(" 固件目录path = " + updateDirectory);
                        String updateFilePath = WatchFileUtil.obtainUpdateFilePath(updateDirectory, ".ufw");
                        boolean isDigitsOnly = TextUtils.isDigitsOnly(updateFilePath);
                        // The found path is upgraded only when it is not made up of digits alone.
                        if (!isDigitsOnly) {
                            TJDLog.log(" 固件文件path = " + updateDirectory);
                            otaFirmware(updateFilePath);
                        }
                    }
                }, 2000);
            }
        }
    };


    /**
     * 完成
     */
    private void codeSuccess() {
        // The callback is notified before release(), so listeners are told about the outcome
        // before teardown.
        if (otaCallback != null) {
            otaCallback.onSuccess();
        }
        release();

    }

    /**
     * 失败
     */
    private void codeFailure() {
        if (otaCallback != null) {
            otaCallback.onFailure();
        }
        release();

    }
}
