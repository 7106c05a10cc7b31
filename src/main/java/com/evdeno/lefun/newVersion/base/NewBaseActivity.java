/*
 * Gives app screens shared device and dialog handling. Each activity registers one ObjObserver
 * callback in onCreate and again in onResume, and removes it in onDestroy. Events then reach
 * onObserver, which drives the sync dialog, the loading dialog and the patch command listener, so
 * subclasses that override it should call super. onCreate and onResume also install a camera
 * callback that turns device commands into a permission request and the photo screen. One Handler
 * serves all delayed work, and postDelayed and dismissLoading(int) clear everything pending on it.
 */
package com.evdeno.lefun.newVersion.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import basecamera.module.activity.BaseCameraTakePhotoActivity;
import basecamera.module.cfg.BaseCameraCfg;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.JieLiOTAFixHelper;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.entity.user.LoginUserData;
import com.evdeno.lefun.newVersion.main.device.functionPart.DeviceInfoActivity;
import com.evdeno.lefun.newVersion.utils.CameraHelper;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;
import com.evdeno.lefun.newVersion.utils.FindPlay;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.FindPhoneDialog;
import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;
import com.evdeno.lefun.newVersion.view.dialog.OneKeyLoginDialog;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.nordic.JLPatchHelper;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.devices.fix.PatchCommandListenHelper;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.HashMap;

import libs.tjd_module_base.activity.TjdBaseActivity;
import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;
import libs.tjd_module_base.permission.utils.ResUtils;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

/**
 * 公共的基类
 */
public abstract class NewBaseActivity extends TjdBaseActivity {

    protected SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * The MAC address connected when this activity was created; this class does not refresh it
     * afterwards.
     */
    protected String tempAddr = null;

    private LoadingDialog loadingDialog;

    private FindPhoneDialog findPhoneDialog = null;

    /**
     * Shared by dismissLoading(int), postDelayed, delayRun and reConn;
     * removeCallbacksAndMessages(null) in the first two also drops runnables queued by the others,
     * such as a pending reconnect.
     */
    private Handler handler = new Handler();

    /**
     * Kept separate from loadingDialog, so HIDE_LOADING and BLE_DISCONNECT do not close the sync
     * dialog.
     */
    private LoadingDialog syncShowDialog = null;


    /**
     * @return 当前设备连接着，那么返回TRUE
     */
    protected boolean isConnected() {
        // A flag value of 2 counts as connected; the toast is posted with runOnUiThread, so this
        // form can be called from any thread.
        boolean isConnected = (L4M.Get_Connect_flag() == 2);
        if (!isConnected) {
            runOnUiThread(() -> Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show());
        }
        return isConnected;
    }

    /**
     * Unlike the no-argument form, the toast appears only when show is true, and it is created on
     * the calling thread rather than posted.
     */
    protected boolean isConnected(boolean show) {
        boolean isConnected = (L4M.Get_Connect_flag() == 2);
        if (show && !isConnected) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();

        }
        return isConnected;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 注册对象监听器
        ObjObserver.getInstance().registerCallback(objCallback);
        // The observer registration and the MAC read happen before super.onCreate, so they are in
        // place before the parent's creation work runs.
        tempAddr = L4M.GetConnectedMAC();
        sharedPreferenceUtil = new SharedPreferenceUtil(this);
        if (handler == null) {
            handler = new Handler();
        }
        NetManager.getNetManager().setBaseActivity(this);
        super.onCreate(savedInstanceState);

        setCameraStateHand();

        SyncBleDataHelper.getInstance().setBaseActivity(this);//设置同步数据的Hand
    }

    /**
     * Turned on when a sync ends and off on Bluetooth disconnect, so device camera commands are
     * acted on from the end of a sync until the next disconnect.
     */
    private void registerPatchCommandListen(boolean isRegister) {
        PatchCommandListenHelper.getInstance().setEnableListen(isRegister);
        if (isRegister) {
            PatchCommandListenHelper.getInstance().setListener(commandControlListener);
        } else {
            PatchCommandListenHelper.getInstance().setListener(null);
        }
    }

    PatchCommandListenHelper.CommandControlListener commandControlListener = new PatchCommandListenHelper.CommandControlListener() {
        @Override
        public void onControlCommand(int state) {
            // State 1 opens the camera with false as its argument; 2 takes a photo; any other
            // state is ignored.
            switch (state){
                case 1:
                    //打开相机
                    TJDLog.log("打开相机");
                    CameraHelper.getInstance().openCamera(false);//打开相机
                    break;
                case 2:
                    //拍照
                    TJDLog.log("拍照");
                    CameraHelper.getInstance().takePhoto();//拍照
                    break;
            }
        }
    };

   /**
    * Called in onCreate and again in onResume, so whichever activity resumed last installs its own
    * callback on the CameraHelper singleton.
    */
   protected void setCameraStateHand() {
        CameraHelper.getInstance().setCameraCallback(cameraCallback);
    }
    CameraHelper.CameraCallback cameraCallback = new CameraHelper.CameraCallback() {
        @Override
        public void onOpenCamera(boolean openDevice) {
            TJDLog.log("是否需要设备打开拍照界面：" + openDevice + " , " + this);
            TJDLog.log("isDestroyed：" + NewBaseActivity.this.isDestroyed());
            TJDLog.log("isFinishing：" + NewBaseActivity.this.isFinishing());
            // Permission dialogs need the UI thread, so the request is posted there. On success
            // the photo screen starts only if BaseCameraCfg.isStartUI is false, and CameraOn is
            // sent only when openDevice is true; a refusal or a failed request sends CameraOff so
            // the device leaves camera mode.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TJDPermissionInfo tjdPermissionInfo = NewBaseActivity.this.createPermissionStencilInfo();
                    tjdPermissionInfo.setMessage(NewBaseActivity.this.getResources().getString(R.string.camera_storage_permission_for_camera));
                    tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    NewBaseActivity.this.basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                    ActivityPermissionManager.requestPermission(NewBaseActivity.this.basePermissionService, NewBaseActivity.this.getActivity(), new PermissionCallback() {
                        @Override
                        public void onGetPermissionResult(boolean isSuccess) {
                            if (isSuccess) {
                                TJDLog.log("BaseCameraCfg.isStartUI = " + BaseCameraCfg.isStartUI);
                                if (!BaseCameraCfg.isStartUI) {
                                    Intent intent = new Intent(NewBaseActivity.this.getActivity(), BaseCameraTakePhotoActivity.class);
                                    NewBaseActivity.this.startActivity(intent);
                                    if (openDevice) {
                                        L4Command.CameraOn();
                                    }
                                }
                            } else {
                                L4Command.CameraOff();
                            }
                        }

                        @Override
                        public void onDisagree() {
                            //如果不同意权限，手机端退出拍照模式即可
                            L4Command.CameraOff();
                        }
                    });
                }
            });
        }
        @Override
        public void onTakePhoto() {
            // Sent as a broadcast rather than a direct call; only receivers registered for
            // com.simpleCamera.takePhoto react to it.
            sendBroadcast(new Intent("com.simpleCamera.takePhoto"));
        }

        @Override
        public void onSave(String path) {
            // The toast is posted with runOnUiThread, so onSave may be called from any thread; the
            // saved path is appended to the resource string.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = NewBaseActivity.this.getResources().getString(R.string.camera_save_path) + path;
                    Toast.makeText(NewBaseActivity.this.getActivity(), result, Toast.LENGTH_LONG).show();
                }
            });
        }
    };










    /**
     * 检查杰里Patch是否升级失败
     */
   protected void checkJieLiOTAFailure() {
        // Does nothing unless the device is JL and JieLiOTAFixHelper holds a non-empty ufw value.
        // Only then is the failure callback installed, and its dialog opens DeviceInfoActivity
        // with isReOTA set to true.
        if (!Dev.isJL()) {
            return;
        }
        if (TextUtils.isEmpty(JieLiOTAFixHelper.getJLUfw())) {
            return;
        }
        JLPatchHelper.getInstance().setOtaModeCheckCallback(new JLPatchHelper.OTAModeCheckCallback() {
            @Override
            public void onOTAFailure() {
                //提示OTA升级失败
                new ConfirmDialog(NewBaseActivity.this.getActivity()) {
                    @Override
                    protected void onConfirm() {
                        super.onConfirm();
                        Intent intent = new Intent(NewBaseActivity.this.getActivity(), DeviceInfoActivity.class);
                        intent.putExtra("isReOTA", true);
                        NewBaseActivity.this.startActivity(intent);
                    }
                }.show(R.string.jieli_re_ota);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        ObjObserver.getInstance().registerCallback(objCallback);
        SyncBleDataHelper.getInstance().setBaseActivity(this);//设置同步数据的Hand

        setCameraStateHand();//设置相机


    }

    @Override
    protected void onDestroy() {
        // Cancels and drops both dialogs, then removes the objCallback registered by onCreate and
        // onResume.
        super.onDestroy();

        TJDLog.log("on act onDestroy  =  " + this+"+\n objCallback = " + objCallback);

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = null;

        if (syncShowDialog != null) {
            syncShowDialog.cancel();
        }
        syncShowDialog = null;

        ObjObserver.getInstance().unRegisterCallback(objCallback);
    }

    /**
     * Kept in a field, so the same object is passed to both registerCallback and
     * unRegisterCallback.
     */
    private ObjObserver.ObjCallback objCallback = new ObjObserver.ObjCallback() {
        @Override
        public void onObserver(ObjType objType, Object value) {
            NewBaseActivity.this.onObserver(objType, value);
        }
    };

    /**
     * 具体接收返回对象的子类进行重写
     *
     * @param objType 类型 {@link ObjType}
     * @param value   可能为null ，也可能为其他
     */
    public void onObserver(ObjType objType, Object value) {
        // Events that arrive while the activity is finishing or destroyed are dropped, which keeps
        // dialogs off a dead window.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        // START_SYNC_DATA creates the sync dialog once and then reuses it; END_SYNC_DATA cancels
        // it without nulling it, then enables the patch command listener.
        if (objType == ObjType.START_SYNC_DATA) {
            TJDLog.log("显示同步数据的对话框");
            if (syncShowDialog == null) {
                syncShowDialog = new LoadingDialog(this);
            }
            syncShowDialog.show(R.string.strId_syning_data);
        } else if (objType == ObjType.END_SYNC_DATA) {
            TJDLog.log("关闭同步数据的对话框");
            if (syncShowDialog != null) {
                syncShowDialog.cancel();
            }
            registerPatchCommandListen(true);
        } else if (objType == ObjType.SHOW_LOADING) {
            // SHOW_LOADING accepts an Integer string resource id or a String; any other value,
            // null included, shows an empty message.
            if (value instanceof Integer) {
                this.showLoading((Integer) value);
            } else if (value instanceof String) {
                this.showLoading((String) value);
            } else {
                this.showLoading("");
            }
        } else if (objType == ObjType.HIDE_LOADING) {
            TJDLog.log("隐藏对话框");
            this.dismissLoading();
        } else if (objType == ObjType.BLE_DISCONNECT) {
            // A disconnect closes the loading dialog and stops listening for device camera
            // commands until the next sync ends.
            this.dismissLoading();
            registerPatchCommandListen(false);
        } else if (objType == ObjType.CAMERA_FAILURE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewBaseActivity.this.getActivity(), R.string.camera_failure,
                            Toast.LENGTH_LONG).show();
                }
            });
        } else if (objType == ObjType.NOT_NET_CONN) {
            // Delayed by 150 ms through dismissLoading(int), which also clears every other pending
            // runnable on the shared handler.
            dismissLoading(150);
        }

    }






    /**
     * 显示loading框
     *
     * @param resId loading内容
     */
    public void showLoading(int resId) {
        showLoading(getResources().getString(resId));
    }

    /**
     * Posted to the UI thread; the dialog is built on first use and reused until dismissLoading()
     * nulls it.
     */
    public void showLoading(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(NewBaseActivity.this.getContext());
                }
                loadingDialog.show(text);
            }
        });
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * Runs on the calling thread and is not posted; the reference is cleared, so the next
     * showLoading builds a new dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }

    /**
     * With delay 0 the dialog is cancelled at once but the reference is kept for reuse. Otherwise
     * all pending handler work is removed and the dialog is cancelled after delay ms; for example,
     * 150 cancels it 150 ms later if it still exists then. With no dialog, nothing happens and
     * nothing is cleared.
     */
    public void dismissLoading(int delay) {
        if (loadingDialog != null) {
            if(delay == 0) {
                loadingDialog.cancel();
            }else {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                    }
                }, delay);
            }
        }
    }

    protected void postDelayed(Runnable runnable) {
        postDelayed(runnable, 120);
    }

    /**
     * A null runnable is ignored; otherwise everything pending on the handler is removed first, so
     * of several quick calls only the last one runs (default 120 ms).
     */
    protected void postDelayed(Runnable runnable, int millis) {
        if (runnable == null) return;
        if (handler == null) {
            handler = new Handler();
        }else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(runnable, millis);
    }

    /**
     * Fills only the title and the agree and disagree labels; callers add the message and the
     * permissions, as onOpenCamera does.
     */
    protected TJDPermissionInfo createPermissionStencilInfo() {
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setTitle(ResUtils.getString(this, R.string.permision_title_friendly));
        tjdPermissionInfo.setAgreeText(ResUtils.getString(this, R.string.strId_agree));
        tjdPermissionInfo.setDisAgreeText(ResUtils.getString(this, R.string.disagree));
        return tjdPermissionInfo;
    }

    /**
     * 一键登录，仅限中文环境
     *
     * @param isGoto
     */
    public void showOneKeyLogin(boolean isGoto) {
        // Other locales get no dialog and no feedback.
        if(CountryLanUtils.isCN_ZH()) {
            preLogin(isGoto);
        }
    }



    /**
     * 一键登录
     *
     * @param isGoto
     */
    protected void preLogin(boolean isGoto) {
            showLoading();
        // No carrier sign-in SDK is joined: the number it would confirm is the SIM's own.
        final String number = simNumber();
        dismissLoading();
        // An empty number, from a missing SIM number or a refused permission, ends here with a
        // toast instead of the dialog.
        if (TextUtils.isEmpty(number)) {
            Vw_Toast.makeText(R.string.one_key_login_unavailable).show();
            return;
        }
        // The dialog shows the number with the terms text and a terms page on NetCfg.domainUrl;
        // only onConfirm starts the sign-in.
        new OneKeyLoginDialog(this, number) {
            @Override
            protected void onConfirm() {
                oneKeyLogin(number);
            }
        }.show(number, getString(R.string.one_key_terms), NetCfg.domainUrl + "/onekey/terms");
    }

    private String simNumber() {
        try {
            // getLine1Number can return null, or throw SecurityException without phone permission;
            // both become an empty string for preLogin to test.
            String number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Signs in with the number the user confirmed; the token goes with later requests.
     */
    private void oneKeyLogin(final String number) {
        showLoading();
        HashMap<String, Object> paraMap = new HashMap<>();
        // The phone number itself is sent under the loginToken key.
        paraMap.put("loginToken", number);
        NetManager.getNetManager().oneKeyLogin(paraMap, new TJDResponseListener<TJDRespData<LoginUserData>>() {
            @Override
            public void onSuccess(TJDRespData<LoginUserData> data) {
                // The server token and the confirmed number are saved before LOGIN_SUCCESS is
                // broadcast, so listeners can read them from SharedPreferenceUtil.
                sharedPreferenceUtil.setToken(data.getData().getToken());
                sharedPreferenceUtil.setPhone(number);
                ObjObserver.getInstance().notifyObj(ObjType.LOGIN_SUCCESS);
            }

            @Override
            public void onRequestError(final String msg) {
                // The error text is shown as NetManager passes it, posted to the UI thread.
                runOnUiThread(() -> Vw_Toast.makeText(msg).show());
            }
        });
    }

    protected void delayRun(Runnable runnable) {
        // Waits 1200 ms without clearing earlier runnables, unlike postDelayed, but a later
        // postDelayed or dismissLoading(int) can cancel it.
        handler.postDelayed(runnable, 1200);
    }



    public void reConn() {
        TJDLog.log("准备重连设备");
        // Returns at once if Bluetooth is off. Otherwise, 3000 ms later, it reads the MAC that L4M
        // reports as connected and asks BTManager to connect, but only if that MAC is non-empty.
        boolean isEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if (!isEnable) {
            TJDLog.log("蓝牙未打开");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String cacheAddress = L4M.GetConnectedMAC();
                TJDLog.log("重连设备 = " + cacheAddress);
                if (!TextUtils.isEmpty(cacheAddress)) {
                    BTManager.getInstance().connect(cacheAddress);
                }
            }
        }, 3000);

    }




    public void startFindDevice() {
        // In the foreground a FindPhoneDialog, made once and reused, is shown; otherwise FindPlay
        // is started with a null argument.
        if (Applct.getInstance().isRunForeground()) {
            if (findPhoneDialog == null) {
                findPhoneDialog = new FindPhoneDialog(getActivity());
            }
            findPhoneDialog.startShow();
        } else {
            FindPlay.getInstance().startFind(null);
        }
    }
}
