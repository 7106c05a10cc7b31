/*
 * Keeps one shared controller for a single BLE device link. connect(String) builds a fresh
 * LeAEDevice for the requested address and attaches an inner listener, which forwards GATT, IO,
 * data and RSSI events to the outside callbacks registered last. Connection progress arrives as
 * MSwitcher broadcasts, which Parser_ACT turns into the static step and flag values in BTMDO and
 * rebroadcasts to the UI; the first BLE_Gatt_OnOk starts a one-second tick thread that drives
 * BTPP_WKR.SRun while the step reads connected. A second receiver follows the system adapter state
 * and reopens, closes or reconnects the device by its saved address. Init(Context) stores the
 * context that startListen and connect rely on, configures BTPP_WKR and registers the receivers;
 * the send methods return -1 and the other pass-through calls do nothing while no device object
 * exists.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdeno.nordic.scan.BleScanner;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.log.core.TJDLogLevel;

public class BTManager
{
    //---------------------------------------------------------------------------
    private static BTManager me_Ins = null;

    /**
     * The one device object this manager drives: connect replaces it, while close_force,
     * clean_force and reConn release it and set it to null. Pass-through methods check it for null
     * before use.
     */
    private LeAEDevice mRemoteLeAEDev = null;

    /**
     * Each outside callback lives in a single slot, so registering a new one replaces the previous
     * one. Setting null stops forwarding, because the inner listener checks each slot before
     * calling it.
     */
    private BTMScanListener mForOutside_BTMScanListener = null;

    ;
    /**
     * Written by SetOnBTMGattCallback and by connect(LeAEDevice, BTMGattCallback); read by the
     * start, connect, disconnect and service events of the inner listener.
     */
    private BTMGattCallback mForOutside_BTMGattCallback = null;

    ;
    /**
     * Receives Read, Write, Notify, DpWrite and DpRead outcomes through onIO; its onIOData answer
     * becomes the listener's return value.
     */
    private BTMIOCallback mForOutside_BTMIOCallback = null;

    ;
    /**
     * Receives raw characteristic reads and notifications through onData.
     */
    private BTMDataNotifyCallback mForOutside_BTMDataNotifyCallback = null;

    ;
    private BTM_RSISICallsback mForOutside_BTM_RSISICallsback = null;

    ;
    /**
     * Created once and handed to every new LeAEDevice by connect, so replacing the device keeps
     * the same forwarding object.
     */
    private BTM_OnLeAEDeviceListener mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();

    ;

    //---------------------------------------------------------------------------
    BTManager()
    {
        // Init_Default has an empty body, so construction only runs the field initialisers; the
        // real setup happens in Init(Context).
        Init_Default();
    }

    public LeAEDevice getmRemoteLeAEDev()
    {
        return mRemoteLeAEDev;
    }

    public static BTManager getInstance()
    {
        if (me_Ins == null) { me_Ins = new BTManager(); }
        return me_Ins;
    }//

    public void PreInit_Set_SaveExtMode(int mode)
    {
        // Pure pass-through to the protocol layer; this manager keeps no copy of the mode.
        BtPP_CH.Set_SaveExt_Mode(mode);
    }

    public void PreInit_Set_AutoSync(int mode)
    {
        // Pure pass-through; the sync mode is held by BTPP_WKR, not here.
        BTPP_WKR.PreInit_Set_SyncMode(mode);
    }

    public void Init_Default()
    {
    }

    public BTManager Set_A(int xVal) { return this; }

    public BTManager Set_B(int xVal) { return this; }

    public void AutoRun() { }//

    //---------------------------------------------------------------------------
    public class MSwitcher_Receiver extends BroadcastReceiver
    {
        /**
         * Handles the app's own MSwitcher broadcasts registered in MSwitcher_initReceiver: ACT_MSG
         * carries a connection-state text for Parser_ACT, and BT_InDATA carries incoming device
         * data as a string.
         */
        @Override
        // 广播接收动作
        public void onReceive(Context context, Intent intent)
        {
            //获取广播的Action
            String action = intent.getAction();
            try
            {
                // The constants are the receivers of equals, so a null action simply matches
                // neither branch.
                if (ICC_Contents.ACT_MSG.equals(action))
                {//收到MSwitcher 广播指令
                    String sInMsg = intent.getStringExtra(ICC_Contents.Act_MsgSeg0);
                    // Parser_ACT always returns null. Its effect is on the static BTMDO state and
                    // the UI rebroadcast, so the result is not kept.
                    Parser_ACT(sInMsg);
                } else if (ICC_Contents.BT_InDATA.equals(action))
                {//BT数据接收
                    String sInStrData = intent.getStringExtra(ICC_Contents.BT_InDATA_D0);
                    // GetRemoteType returns the constant 1, so every BT_InDATA string reaches
                    // BTPPParser1.
                    if (GetRemoteType() == 1)
                    {
                        BTPP_WKR.BTPPParser1(sInStrData);
                    }
                }
            }
            catch (Exception e1)
            {
                // Any exception from parsing, for example a missing message extra reaching
                // Parser_ACT, is logged and swallowed, so one bad broadcast does not stop the
                // receiver.
                TJDLog.log("数据发生了异常:"+e1.getLocalizedMessage());
                e1.printStackTrace();
            }
        }//
    }//

    public void Link_Recovery()
    {

    }

    /**
     * Fixed protocol type 1; it is also passed to BTPP_WKR.Set_ppType_Ver when a connection
     * completes in Parser_ACT.
     */
    public int GetRemoteType()
    {
        return 1;
    }

    //---------------------------------------------------------------------------
    protected BleStateReceiver bleStateReceiver = null;
    /**
     * Follows adapter on/off changes plus ACL connect and disconnect, as set in createSateFilter.
     * Only adapter state changes act on the device; ACL events are just logged with the device
     * name and address.
     */
    public class BleStateReceiver extends BroadcastReceiver
    {
        /**
         * Private, yet startListen can still create it, because an enclosing class may use its
         * inner class's private constructor.
         */
        private BleStateReceiver(){}

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            TJDLog.log("BleStateReceiver 广播的action:===>" + action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                // BluetoothAdapter.ERROR as the default means a missing extra matches no state and
                // falls to the default branch.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
                {
                    // Settled ON state: an existing device first has its config flag reset and its
                    // handler work cancelled, then receives onBleOpen. With no device, the saved
                    // address drives a fresh connect.
                    case BluetoothAdapter.STATE_ON:
                        TJDLog.log("当前系统蓝牙处于开启状态 " + String.valueOf(mRemoteLeAEDev));
                        if (mRemoteLeAEDev != null)
                        {
                            mRemoteLeAEDev.setIsLoadCfg(false);
                            mRemoteLeAEDev.cancelHandler();
                            mRemoteLeAEDev.onBleOpen();
                        }
                        else
                        {
                            // 没有连接对象时，按已保存的地址重新连接
                            String addr = BTManager.GetConnectedAddr();
                            if (!TextUtils.isEmpty(addr))
                            {
                                connect(addr);
                            }
                        }
                        break;
                    // Transitional states only reset the config flag and log; the device is
                    // notified only on the settled ON and OFF states.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        if (mRemoteLeAEDev != null)
                        {
                            mRemoteLeAEDev.setIsLoadCfg(false);
                        }
                        TJDLog.log("当前系统蓝牙正在打开......");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        TJDLog.log("当前系统蓝牙正在关闭......");
                        if (mRemoteLeAEDev != null)
                        {
                            mRemoteLeAEDev.setIsLoadCfg(false);
                        }
                        break;
                    // Same order as STATE_ON, flag reset and handler cancel before the
                    // notification, but ending with onBleClose. The device object is kept, so
                    // STATE_ON can reopen it later.
                    case BluetoothAdapter.STATE_OFF:
                        TJDLog.log("当前系统蓝牙处于关闭状态");
                        if (mRemoteLeAEDev != null)
                        {
                            mRemoteLeAEDev.setIsLoadCfg(false);
                            mRemoteLeAEDev.cancelHandler();
                            mRemoteLeAEDev.onBleClose();
                        }
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // ACL connect and disconnect events only log the device; they leave the manager's
                // state unchanged.
                BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null == dev)
                {
                    TJDLog.log("设备为空，不需要往后执行......");
                    return ;
                }
                TJDLog.log("跟本次广播相关的设备===>" + dev.getName()+"/"+dev.getAddress());
            }
        }
    }


    //---------------------------------------------------------------------------

    private Context myContext = null;
    /**
     * Set by InitMSwitcher and EN_MSwitcher, and cleared by unInitMSwitcher.
     */
    private boolean isEnableMSwitcher = false;
    /**
     * Created once and reused, so MSwitcher_unReceiver unregisters the same object that was
     * registered.
     */
    private MSwitcher_Receiver mMSwitcher_Receiver = null;

    /**
     * myContext must be set before startListen, which skips registration when it is null.
     * InitMSwitcher stores the same context again, and returns early on a null context, so nothing
     * is registered then.
     */
    public void Init(Context context)
    {
        TJDLog.log("初始化BTManager");
        myContext = context;

        ForOutside_Config();
        InitMSwitcher(context, true);

        BTPP_WKR.Set_SendType(1);
        startListen();
    }

    void startListen()
    {
        try
        {
            if (myContext != null)
            {
                // The receiver object is reused across calls, so stopListen unregisters the
                // instance that was registered.
                if (null == bleStateReceiver) bleStateReceiver = new BleStateReceiver();
                myContext.registerReceiver(bleStateReceiver, createSateFilter());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void stopListen()
    {
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Here that only prints a stack trace, so a repeated stopListen does not
            // propagate an error.
            if (myContext != null && bleStateReceiver!=null) myContext.unregisterReceiver(bleStateReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private IntentFilter createSateFilter()
    {
        IntentFilter sIntentFilter = new IntentFilter();
        sIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        sIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        sIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return sIntentFilter;
    }

    /**
     * Only stores the listener, the same as SetOnBTMScanListener; no scanning call is made here.
     */
    public void startScan(BTMScanListener listener) //上层的扫描监听
    {
        this.mForOutside_BTMScanListener = listener;
    }//

    public void refresh(LeAEDevice dev)
    {

    }

    public void setScanFilter(String a, String b, String c, String d)
    {

    }

    /**
     * Main-looper handler for the delayed reconnect in reConn, which clears all its pending work
     * first so at most one retry stays queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Last device passed through connect. It is compared with the next target to decide whether
     * the UI refresh and sync reset run.
     */
    public BluetoothDevice mMidBTDevice;

    //是不是同一个蓝牙
    public boolean isSame_MidBTDevice(String address)
    {
        if (mMidBTDevice != null)
        {
            return mMidBTDevice.getAddress().equals(address);
        }
        return false;
    }


    public void connect(String macAddrs)//上层的连接监听
    {
        TJDLog.log("当前连接着的设备 = " + mRemoteLeAEDev);
        Context context = myContext;
        // Same address as the live device, compared case-insensitively, returns at once, so
        // repeated connect calls do not tear down a working link.
        if (mRemoteLeAEDev != null && macAddrs.equalsIgnoreCase(mRemoteLeAEDev.getMACAddress()))
        {
            return;
        }
        // Address resolution is delegated. A null result ends the call before any callback fires
        // or any state changes.
        BluetoothDevice mCurRemoteDevice = LeBTMod.Me().get_remoteDevice(context, macAddrs);

        TJDLog.log("connect:" + macAddrs);
        if (mCurRemoteDevice == null)
        {
            TJDLog.log("设备为空");
            return;
        }
        // The new/same decision comes from BTMDO.isNewDeviceConnect, which SaveConnectedAddr sets
        // and Pop_NewDeviceConnect_flag clears. So 'NewDevice' is reported at most once per saved
        // change of address, and later calls report 'SameDevice'.
        if (mDeviceConnectCB != null)
        {
            if (Pop_NewDeviceConnect_flag())
            {
                mDeviceConnectCB.ConnectResult("NewDevice", macAddrs);
            }
            else
            {
                mDeviceConnectCB.ConnectResult("SameDevice", macAddrs);
            }
        }
        // On the first connect mMidBTDevice is set to the target before the comparison below, so a
        // first connection never counts as a device change. Example: null becomes AA,
        // isSame_MidBTDevice(AA) is true, and UpdateAllUi is skipped.
        if (mMidBTDevice == null) mMidBTDevice = mCurRemoteDevice;
        if (mRemoteLeAEDev == null)
        {
            mRemoteLeAEDev = new LeAEDevice(mCurRemoteDevice);
            TJDLog.log("connect  000");
        }
        else
        {
            // The old device is released first: its GATT is closed, its references are dropped and
            // its own receivers are unregistered. Only then is the replacement built and allowed
            // to register its own receivers.
            mRemoteLeAEDev.close_Gatt();
            mRemoteLeAEDev.ReleaseNull();
            TJDLog.log("mRemoteLeAEDev.unInitMSwitcher()");
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = new LeAEDevice(mCurRemoteDevice);
        }
        if (mOnLeAEDeviceListener == null)
        {
            mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
        }
        // The listener is attached before InitMSwitcher and connect, so events raised while
        // connecting already reach the outside callbacks.
        mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
        mRemoteLeAEDev.InitMSwitcher(myContext, true);
        mRemoteLeAEDev.connect(context);


        // Switching to a different address refreshes all UI and restarts the sync sequence at step
        // 0. Example: recorded AA, now connecting BB, so UpdateAllUi runs, SyS_Step becomes 0 and
        // BB is recorded.
        if (!isSame_MidBTDevice(mCurRemoteDevice.getAddress()))
        {
            BTPP_WKR.UpdateAllUi();
            BTPP_WKR.SyS_Step = 0;
        }
        mMidBTDevice = mCurRemoteDevice;
    }

    /**
     * Tears the device down, then retries after 3000 ms on the main thread, connecting by the
     * saved address when one exists. Without a saved address it calls close_Client_Manual, which
     * only acts if a device was created in the meantime.
     */
    protected void reConn() {
        if (mRemoteLeAEDev != null) {
            mRemoteLeAEDev.close_Gatt();
            mRemoteLeAEDev.ReleaseNull();
            TJDLog.log("mRemoteLeAEDev.unInitMSwitcher()");
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
        }
        // Removing every pending callback first collapses repeated reConn calls into one delayed
        // attempt.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With Bluetooth off, the attempt is dropped. Because the device is now null, the
                // STATE_ON branch of BleStateReceiver reconnects by saved address once the adapter
                // returns.
                if (!BleScanner.getInstance().isEnabled())
                    return;
                String cacheAddress = GetConnectedAddr();
                if (!TextUtils.isEmpty(cacheAddress)) {
                    TJDLog.log("尝试重连");
                    BTManager.getInstance().connect(cacheAddress);
                } else {
                    BTManager.getInstance().close_Client_Manual();
                }
            }
        }, 3000);
    }

    /**
     * Only stores the GATT callback, like SetOnBTMGattCallback; no connection is started by this
     * overload.
     */
    public void connect(LeAEDevice device, BTMGattCallback cb)
    {
        this.mForOutside_BTMGattCallback = cb;
    }//

    /**
     * Differs from clean_force only by calling close_Client first. Both release the device,
     * unregister its receivers and drop the reference.
     */
    public void close_force()
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.close_Client();
            mRemoteLeAEDev.ReleaseNull();
            TJDLog.log("mRemoteLeAEDev.unInitMSwitcher()");
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
        }
    }

    /**
     * Releases the device without closing the client; Parser_ACT calls this on a 'close' message.
     */
    public void clean_force()
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.ReleaseNull();
            TJDLog.log("mRemoteLeAEDev.unInitMSwitcher()");
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
        }
    }


    /**
     * All send variants share one contract: -1 when there is no device or it is not connected, and
     * 1 once the bytes are handed to the device. The 1 does not confirm delivery.
     */
    public int SendData_direct_JIELI(byte[] bytes)
    {
        if ((mRemoteLeAEDev == null) || (!mRemoteLeAEDev.isConnected()))
        {
            return -1;
        }
        mRemoteLeAEDev.sendJieLiData(bytes);
        return 1;
    }


    public int SendData_direct(byte[] bytes)
    {
        if ((mRemoteLeAEDev == null) || (!mRemoteLeAEDev.isConnected()))
        {
            return -1;
        }
        mRemoteLeAEDev.send_dataBytes(bytes);
        return 1;
    }

    public int SendData_direct(String str)
    {
        if ((mRemoteLeAEDev == null) || (!mRemoteLeAEDev.isConnected()))
        {
            return -1;
        }
        TJDLog.log("SendData_direct => "+str);
        mRemoteLeAEDev.send_dataStr(str);
        return 1;
    }

    public int SendDataMutil_direct(String[] str)
    {
        // Logging runs before the connection check, so failed multi-sends still leave a trace.
        TJDLog.log("SendDataMutil_direct => "+new Gson().toJson(str));
        TJDLog.log("mRemoteLeAEDev = "+mRemoteLeAEDev);
        // The null test inside the log expression keeps this line from throwing before the real
        // check below.
        TJDLog.log("mRemoteLeAEDev.isConnected() = "+(mRemoteLeAEDev != null && mRemoteLeAEDev.isConnected()));
        if ((mRemoteLeAEDev == null) || (!mRemoteLeAEDev.isConnected()))
        {
            return -1;
        }
        mRemoteLeAEDev.send_MultiMsgs_direct(str);
        return 1;
    }

    public void SetOnBTMScanListener(BTMScanListener listener)
    {
        this.mForOutside_BTMScanListener = listener;
    }//

    public void SetOnBTMGattCallback(BTMGattCallback cb)
    {
        this.mForOutside_BTMGattCallback = cb;
    }//

    /**
     * TwType and CmdName are not stored. One IO callback slot serves all commands, so the latest
     * registration wins.
     */
    public void SetOnIOCallback(int TwType, String CmdName, BTMIOCallback cb)
    {
        this.mForOutside_BTMIOCallback = cb;
    }//

    /**
     * Same single-slot rule: the latest notify callback replaces the earlier one whatever the
     * command name.
     */
    public void SetOnDataNotifyCallback(int TwType, String CmdName, BTMDataNotifyCallback cb)
    {
        this.mForOutside_BTMDataNotifyCallback = cb;
    }//

    /**
     * Same single-slot rule for the RSSI callback.
     */
    public void SetOnRSISICallsback(int TwType, String CmdName, BTM_RSISICallsback cb)
    {
        this.mForOutside_BTM_RSISICallsback = cb;
    }//

    /**
     * iv is passed on unchanged. With no device the call is a no-op.
     */
    public void Start_RsiiMonitor(int iv)
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.StartLoop_RssiMonitor(iv);
        }
    }

    public void Stop_RsiiMonitor()
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.StopLoop_RssiMonitor();
        }
    }

    private void Asyn_ServiceOn_FindLoop()
    {
    }//

    /**
     * -1 means no device object; any other value comes from the device itself.
     */
    public int GetConnectSt()
    {
        if (mRemoteLeAEDev != null)
        {
            return mRemoteLeAEDev.GetConnectSt();
        }
        return -1;
    }

    //---------------------------------------------------------------------------
    public void requestMtu(int mtu)
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.requestMtu(mtu);
        }
    }

    public void requestLowPower()
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.requestLowPower();
        }
    }


    //--------------------------------
    public void SetSendQueueTime(int ms, int ct)
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.SetSendQueueTime(ms, ct);
        }
    }//


    //-------------------------------------------------------------------------------------

    public int Get_Connect_flag() {return BTMDO.Connect_flag;}
    /**
     * Checks the live device object. Get_Connect_flag instead reflects the last state message
     * handled by Parser_ACT, so the two come from separate sources.
     */
    public boolean isConnected()
    {
        return (mRemoteLeAEDev != null) && (mRemoteLeAEDev.isConnected());
    }

    /**
     * 主动断开连接
     */
    public void close_Client_Manual()
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.close_Client_Manual();
        }
    }
    /**
     * False when no device exists; otherwise the flag stored on the current device object, which
     * connect replaces.
     */
    public boolean Get_ManualDisconn()
    {
        if (mRemoteLeAEDev == null)
        {
            return false;
        }
        else
        {
            return mRemoteLeAEDev.isManualDisconn;
        }
    }
    public void Set_ManualDisconn(boolean xVal)
    {
        if (mRemoteLeAEDev != null)
        {
            mRemoteLeAEDev.isManualDisconn = xVal;
        }
    }

    /**
     * Returns 1 when the saved address has a stored record with a device type, and 0 otherwise. As
     * a side effect it overwrites BaseDataList.mAE_DevInfo with the looked-up record.
     */
    public int GetRemoteVer()
    {
        int iVer = 0;
        String mac = GetConnectedAddr();
        if (mac != null)
        {
            DevListInfoDO devListInfoDO = new DevListInfoDO();
            BaseDataList.mAE_DevInfo = devListInfoDO.get(mac);
            if (BaseDataList.mAE_DevInfo.mDevType != null)
            {
                iVer = 1;
            }
        }
        return iVer;
    }

    //-------------------------------------------------------------------------------------
    //----设备连接回调（方便UI发生改变） 连接新设备 刷新UI 连接同个设备不刷UI
    public static interface DeviceConnectCB
    {
        /**
         * isNewDev carries the text 'NewDevice' or 'SameDevice' from connect, not a boolean.
         */
        public void ConnectResult(String isNewDev,String address);
    }//

    /**
     * Static, so one registration serves every BTManager; connect reads it.
     */
    private static DeviceConnectCB mDeviceConnectCB = null;

    /**
     * Compares against the address saved before the new one is stored, case-sensitively. Example:
     * saved AA, then checking BB sets the flag true, while checking AA again sets it false.
     */
    public static boolean Check_NewDeviceConnect(String addr)
    {
        //这里判断是不是新设备
        String cachemac = DevicePara.GetConnectedAddr();
        if (cachemac.equals(addr))
        {
            BTMDO.isNewDeviceConnect = false;
        }
        else
        {
            BTMDO.isNewDeviceConnect = true;
        }
        return BTMDO.isNewDeviceConnect;
    }
    /**
     * Read-and-clear: returns true once after a change of address, then false until the next
     * change.
     */
    public static boolean Pop_NewDeviceConnect_flag()
    {
        if (BTMDO.isNewDeviceConnect)
        {
            BTMDO.isNewDeviceConnect = false;
            return true;
        }
        BTMDO.isNewDeviceConnect= false;
        return BTMDO.isNewDeviceConnect;
    }

    public static void SetNewDeviceConnectCB(DeviceConnectCB listener)
    {
        BTManager.mDeviceConnectCB = listener;
    }

    //---------------------------------------------------------------------------------
    public static String GetConnectedAddr()
    {
        return DevicePara.GetConnectedAddr();
    }

    public static String GetConnecteddName()
    {
        return DevicePara.GetConnecteddName();
    }

    public static String GetConnecteddCode()
    {
        return DevicePara.GetConnecteddCode();
    }
    /**
     * The comparison must see the old address, so it runs before the new one is written.
     */
    public static void SaveConnectedAddr(String xVal)
    {
        //在设置MAC进去的时候 就在此判断是不是新设备连接
        Check_NewDeviceConnect(xVal);
        DevicePara.SaveConnectedAddr(xVal);
    }
    public static void SaveConnectedName(String xVal)
    {
        TJDLog.log("保存蓝牙名称:"+xVal);
        DevicePara.SaveConnectedName(xVal);
    }

    public static void SaveConnectedCode(String code)
    {
        DevicePara.SaveConnectedCode(code);
    }
    //-------------------------------------------------------------------------------------

    public void InitMSwitcher(Context context, boolean isAutoListener)
    {
        // A null context leaves the previous context and registrations untouched.
        if (context == null) return;
        myContext = context;
        this.isEnableMSwitcher = isAutoListener;

        MSwitcher_initReceiver(context);
    }
    public void unInitMSwitcher()
    {
        // Unregisters with the stored context and then clears it, so a second call returns at
        // once. Later connect calls then pass a null context until InitMSwitcher or Init runs
        // again.
        if (myContext == null) return;
        MSwitcher_unReceiver(myContext);
        myContext = null;
        isEnableMSwitcher = false;
    }
    public void EN_MSwitcher(boolean isEn)
    {
        isEnableMSwitcher = isEn;
    }
    public void MSwitcher_BroadcastToUi(String MsgHead, String MsgText)
    {
        ICC_MSwitcher.broadcastToUi(MsgHead, MsgText);
    }
    public void MSwitcher_initReceiver(Context context)
    {
        //用于接收广播的类
        //设置接收广播的类型
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ACT_MSG);
        filter.addAction(ICC_Contents.BT_InDATA);
        //调用Context的registerReceiver（）方法进行动态注册
        if (mMSwitcher_Receiver == null) mMSwitcher_Receiver = new MSwitcher_Receiver();
        // The exported flag exists from API 33, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app. Older versions instead require senders to hold
        // ICC_Contents.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(mMSwitcher_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(mMSwitcher_Receiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
        }

        IntentFilter mFilterSub = new IntentFilter();
        mFilterSub.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The bond-state receiver is a static field, shared by every instance and registered on
        // each call here.
        context.registerReceiver(MSwitcher_ReceiverSub, mFilterSub);
    }
    public void MSwitcher_unReceiver(Context context)
    {
        //调用Context的unregisterReceiver（）方法进行动态注销
        context.unregisterReceiver(mMSwitcher_Receiver);
        // Both receivers are unregistered together. unregisterReceiver throws
        // IllegalArgumentException for one that is not registered, and nothing here catches it.
        context.unregisterReceiver(MSwitcher_ReceiverSub);
    }

    /**
     * Only logs the bond state of the device in a BOND_STATE_CHANGED broadcast; no state changes.
     */
    public static BroadcastReceiver MSwitcher_ReceiverSub = new BroadcastReceiver()
    {
        @Override
        // 广播接收动作
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            TJDLog.log("Action ---> "+intent.getAction());
            try
            {
                // A null action makes this string switch throw NullPointerException, and a missing
                // device extra fails at getBondState. Both end in the generic catch below.
                switch (intent.getAction())
                {
                    case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        switch (bluetoothDevice.getBondState())
                        {
                            case BluetoothDevice.BOND_BONDED:
                                TJDLog.log("已配对");
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                TJDLog.log("正在配对");
                                break;
                            case BluetoothDevice.BOND_NONE:
                                TJDLog.log("还未配对");
                                break;
                        }
                        break;
                }
            }
            catch (ArrayIndexOutOfBoundsException e1)
            {
                e1.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }//
    };






//-------------------------------------------------------------------------------------
    //=== 配置文件初始化

    public void SetPPListener(BtPP_CH.BTPP_Listener PPL) { BTPP_WKR.SetPPListener(PPL);}
    /**
     * Pass-through to a second protocol listener slot in BTPP_WKR.
     */
    public void SetPPListener2(BtPP_CH.BTPP_Listener PPL) { BTPP_WKR.SetPPListener2(PPL);}
    /**
     * Pass-through; the health-data store listener is held by BTPP_WKR.
     */
    public void SetToDBListener(BtPP_CH.Itf_SaveExt_DO PPL) { BTPP_WKR.Set_HealDBListener(PPL);}


    /**
     * The type is synced into BTPP_WKR before the command runs, and BTPP_WKR's result is returned
     * unchanged.
     */
    public int OCmder(int TWType, int pRunMode, String pCmd, String pInStr, int pTime)
    {
        BTPP_WKR.Bt_SysnTWType(TWType);
        TJDLog.log("调用OCmder 指令 TWType = " + TWType + ",CMD = " + pCmd + ",inStrdat = " + pInStr);
        return BTPP_WKR.OCmder(pRunMode, pCmd, pInStr, pTime);
    }

    /**
     * Unlike OCmder, the type goes straight into the call with no separate sync step.
     */
    public int OCmd(int TWType, String pCmd, String[] pInStrArray, int pTime)
    {
        return BTPP_WKR.OCmd(TWType, pCmd, pInStrArray, pTime);
    }

    /**
     * Posts the SYNC_ALL request to the protocol layer.
     */
    public void SysnALLData()
    {
        BTPP_WKR.Post_SysnTW("SYNC_ALL");
    }


    //-------------------------------------------------------------------------------------
    private int Asyn_ServiceOn_doNum = 0;

    public void Connection_Recovery_SetType(int pType)
    {

    }

    /**
     * Guards BLE_Gatt_OnOk so connection setup runs once per connection. Every other recognised
     * state message in Parser_ACT clears it, while unrecognised text leaves it as it is.
     */
    public boolean isConuniSetOK=false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs BTManager.
     */
    private Handler Connection_Recovery_Handler = new Handler();

    /**
     * Matches by substring in a fixed order, so the order settles overlapping texts.
     * 'ManualDisconn' is tested before 'Disconn', because any text containing the first also
     * contains the second. Example: 'ManualDisconn' sets step NONE and sends 'close' to the UI,
     * while a plain 'Disconn' sets step DISCONECTED.
     */
    public String Parser_ACT(String action)
    {
        TJDLog.log("解析广播 = "+action);
        if (action.contains("start_Connect"))
        {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_START;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTING;
            ICC_MSwitcher.broadcastToUi("Connecting");
            isConuniSetOK=false;
        }
        else if (action.contains("Connecting"))
        {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_START;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTING;
            ICC_MSwitcher.broadcastToUi("Connecting");
            TJDLog.log("------2   "+action);
            isConuniSetOK=false;
        }
        else if (action.contains("ConnFail"))
        {
            ICC_MSwitcher.broadcastToUi("ConnFail");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_FAIL;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            isConuniSetOK=false;
        }
        else if (action.contains("ManualDisconn"))
        {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_NONE;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            ICC_MSwitcher.broadcastToUi("close");
            TJDLog.log("------4   "+action);
            isConuniSetOK=false;
        }
        else if (action.contains("Disconn"))
        {
            ICC_MSwitcher.broadcastToUi("Disconn");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_DISCONECTED;
            BTMDO.Connect_flag=BTMDef.CNT_FLG_DISCONECTED;
            isConuniSetOK=false;
        }
        else if (action.contains("ConnectTimeOut"))
        {
            // A timeout is reported to the UI as 'Disconn' and leaves the same step and flag as a
            // plain disconnect.
            ICC_MSwitcher.broadcastToUi("Disconn");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_DISCONECTED;
            BTMDO.Connect_flag=BTMDef.CNT_FLG_DISCONECTED;
            TJDLog.log("------6   "+action);
            isConuniSetOK=false;
        }
        else if (action.contains("close"))
        {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_NONE;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            ICC_MSwitcher.broadcastToUi("close");
            // Besides resetting the state, 'close' releases the device through clean_force, so the
            // next connect builds a new one.
            clean_force();
            isConuniSetOK=false;
        }
        else if (action.contains("BLE_Gatt_OnOk"))
        {
            // A repeated BLE_Gatt_OnOk with no other state message in between is ignored.
            if (isConuniSetOK)
            {
                return null;
            }
            isConuniSetOK=true;
            // Resets the connect count, error type and sync step, then records the remote type
            // with an empty version. EN_STRun then clears the send wait and starts the tick thread
            // if it is not yet running.
            BTMDO.Connect_Cnt=0;
            BTMDO.Connect_Step = BTMDef.CNT_STEP_CONNECTED;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTED;
            BTMDO.ReConnect_ErrType = BTMDef.ErrType_ReCNT_None;
            ICC_MSwitcher.broadcastToUi("BT_BLE_Connected");
            BTPP_WKR.SyS_Step=0;
            BTPP_WKR.Set_ppType_Ver(GetRemoteType(),"");

            EN_STRun();
        }
        return null;
    }

    public void ForOutside_Config()
    {
        // The WKR callback reports connected only when BTMDO.Connect_Step equals
        // CNT_STEP_CONNECTED, which Parser_ACT sets on BLE_Gatt_OnOk; Connect_flag is not
        // consulted.
        BTPP_WKR.Init_PPTW();
        BTPP_WKR.Set_WKR_Callback(new BTPP_WKR.WKR_Callback() {
            @Override
            public boolean callGetBTConnectSt() {
                if (BTMDO.Connect_Step == BTMDef.CNT_STEP_CONNECTED) return true;
                return false;
            }
        });
    }

    //-------------------------------------------------------------------------------------
    private int Connect_Step_old = 0;
    /**
     * Endless one-second loop with no exit condition. Once EN_STRun starts it, it keeps running in
     * the background.
     */
    private class TICK_SRUN extends Thread
    {
        @Override
        public void run()
        {
            TJDLog.log("BT_TICK_RUN On");
            while (true)
            {
                // An interrupt only prints a stack trace, and the loop continues.
                try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
                // The second call wins, so each tick leaves the log level at Error.
                TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);
                // 未连接时按步骤计时，步骤变化时清零
                if (BTMDO.Connect_Step == BTMDef.CNT_STEP_NONE ||
                        BTMDO.Connect_Step == BTMDef.CNT_STEP_START ||
                        BTMDO.Connect_Step == BTMDef.CNT_STEP_DISCONECTED ||
                        BTMDO.Connect_Step == BTMDef.CNT_STEP_FAIL)
                {
                    // Counts seconds spent in one unconnected step: the counter is incremented,
                    // then reset to 0 when the step differs from the one seen last. Example: START
                    // for 5 ticks gives 5, and a switch to FAIL sets it to 0 on that tick.
                    BTMDO.Connect_LookTick++;
                    if ((Connect_Step_old != BTMDO.Connect_Step) )
                    {
                        Connect_Step_old = BTMDO.Connect_Step;
                        BTMDO.Connect_LookTick=0;
                    }
                    // Past 20 seconds only the NONE step restarts the count; the other unconnected
                    // steps keep counting.
                    if (BTMDO.Connect_LookTick > 20)
                    {
                        if (BTMDO.Connect_Step == BTMDef.CNT_STEP_NONE)
                        {
                            BTMDO.Connect_LookTick=0;
                        }
                    }
                }
                // While connected, each tick runs one BTPP_WKR.SRun pass, provided the protocol
                // layer reports its link ready.
                if (BTMDO.Connect_Step == BTMDef.CNT_STEP_CONNECTED)
                {
                    if (BTPP_WKR.isLinkOk())
                    {
                        BTPP_WKR.SRun();
                    }
                }
            }
        }//
    }//

    /**
     * Static, so the start guard holds across instances, while TSRun itself belongs to each
     * instance.
     */
    public static boolean isON_BtTickRun = false;
    private TICK_SRUN TSRun = new TICK_SRUN();
    public void EN_STRun()
    {
        // Clears the send wait on every call, even when the thread is already running.
        BTPP_WKR.SendcmdAtom.isWait = 0;
        TJDLog.log("设置isWait:"+BTPP_WKR.SendcmdAtom.isWait+"---->刚连接上，去掉超时");
        if (!isON_BtTickRun)
        {
            // A Thread may be started only once, so the flag prevents IllegalThreadStateException
            // on later connections.
            TSRun.start();
            isON_BtTickRun = true;
        }
    }


    //=====================================================================================
    //--------   错误统计
    public static class BTM_TEMPLOG
    {
        /**
         * Plain static counters updated by the inner device listener: connect attempts, successes,
         * disconnects, and the last MAC and state.
         */
        public static String MAC = "";
        public static int CntSt = 0; //连接状态
        public static int CntCount = 0;
        public static int CntOk_Count = 0;
        public static int DisCntCount = 0;
        public static String logStr = "";

        /**
         * Reset leaves logStr unchanged.
         */
        public static void Reset()
        {
            MAC = "";
            CntSt = 0;
            CntCount = 0;
            CntOk_Count = 0;
            DisCntCount = 0;
        }
    }


    /**
     * Every callee has an empty body, so calling this has no effect.
     */
    private void codeInfoline_goooo()
    {
        ______________________________VAL_DATA_OBJ();
        ______________________________method_a();
        ______________________________method_b();
        ______________________________method_c();
        ______________________________method_V1();
        ______________________________default_OP();
        ______________________________TSRun_Egi();
        ______________________________Msg_Switcher();
        ______________________________Protected_api();
        ______________________________iner_class();
    }

    private void ______________________________VAL_DATA_OBJ() {}

    /**
     * Private constants for the connection flags and steps, readable by BTManager as the enclosing
     * class. The two failure steps use 0xFE and 0xFF, apart from the small in-progress values.
     */
    public static class BTMDef
    {
        //--- 连接状态(1)
        private static int CNT_FLG_DISCONECTED = 0;
        private static int CNT_FLG_CONNECTING = 1;
        private static int CNT_FLG_CONNECTED = 2;

        //---连接步骤(1)
        private static int CNT_STEP_NONE = 0;
        private static int CNT_STEP_START = 1;
        private static int CNT_STEP_CONNECTED = 2;
        private static int CNT_STEP_DISCONECTED = 0xFE;
        private static int CNT_STEP_FAIL = 0xFF;
        private static int ErrType_ReCNT_None = 0;
    }
    //-------------------------------------------------------------------------------------
    public static class BTMDO
    {
        /**
         * Connection state shared by Parser_ACT, the tick thread and the WKR callback, all through
         * these static fields.
         */
        public static int Connect_flag = 0;
        public static boolean isNewDeviceConnect=false;
        public static int Connect_Cnt = 0;
        public static int Connect_Step = 0;
        public static int Connect_LookTick = 0;
        public static int ReConnect_ErrType = BTMDef.ErrType_ReCNT_None;

        /**
         * Leaves Connect_flag, isNewDeviceConnect and ReConnect_ErrType unchanged, and also clears
         * the protocol layer through BTPP_WKR.Clear.
         */
        public static void Reset()
        {
            Connect_Cnt = 0;
            Connect_Step = BTMDef.CNT_STEP_NONE;
            Connect_LookTick = 0;
            BTPP_WKR.Clear();
        }
    }


//=====================================================================================
    private void ______________________________method_a()
    {
    }
    private void ______________________________method_b()
    {
    }
    private void ______________________________method_c()
    {
    }
    private void ______________________________method_V1()
    {

    }
//=====================================================================================
    private void ______________________________default_OP() {}


//=====================================================================================
    private void ______________________________TSRun_Egi() {}


//=====================================================================================
    private void ______________________________Msg_Switcher() {}


//=====================================================================================
    private void ______________________________Protected_api() {}

    protected void _exOnXXXX(boolean isRun)
    {

    }

//=====================================================================================
    private void ______________________________iner_class()
    {

    }

    /**
     * The only bridge between a device and the outside callbacks. Each forward checks its callback
     * for null, and the connection events also update the BTM_TEMPLOG counters.
     */
    private class BTM_OnLeAEDeviceListener extends LeAEDevice.OnLeAEDeviceListener
    {
        @Override
        void onStartConnect(LeAEDevice dev)
        {
            if (mForOutside_BTMGattCallback != null) mForOutside_BTMGattCallback.onStartConnect();
            BTM_TEMPLOG.MAC = dev.getMACAddress();
            BTM_TEMPLOG.CntCount++;
        }

        @Override
        void onConnected(LeAEDevice dev)
        {
            // The status is always reported as GATT_SUCCESS, and dev.mBtGatt is passed as the
            // gatt.
            if (mForOutside_BTMGattCallback != null) mForOutside_BTMGattCallback.onConnectSuccess(dev, dev.mBtGatt, BluetoothGatt.GATT_SUCCESS);
            BTM_TEMPLOG.MAC = dev.getMACAddress();
            BTM_TEMPLOG.CntOk_Count++;
            BTM_TEMPLOG.CntSt = 1;
        }

        @Override
        void onDisconnected(LeAEDevice dev, boolean errState)
        {
            // isActive receives the device's manual-disconnect flag, so outside code can tell a
            // user disconnect from a dropped link. errCode is always GATT_SUCCESS.
            if (mForOutside_BTMGattCallback != null) mForOutside_BTMGattCallback.onDisConnected(dev.isManualDisconn, dev, BluetoothGatt.GATT_SUCCESS);
            BTM_TEMPLOG.DisCntCount++;
            BTM_TEMPLOG.CntSt = 0;
        }

        @Override
        void onServicesDiscovered(LeAEDevice dev, List<BluetoothGattService> gattServices)
        {
            if (gattServices != null)
            {
                // One onServices call per discovered service UUID, in list order; a null list
                // produces none.
                for (int i = 0; i < gattServices.size(); i++)
                {
                    String uuid = gattServices.get(i).getUuid().toString();
                    if (mForOutside_BTMGattCallback != null) mForOutside_BTMGattCallback.onServices(dev, uuid);
                }
            }
        }

        @Override
        boolean onIO(LeAEDevice dev, String flg, int isOkFail, byte[] data)
        {
            String opType = "";
            // An unrecognised flg leaves opType empty but still forwards with it.
            if (flg.equals("onCharacteristicRead")) opType = "Read";
            else if (flg.equals("onCharacteristicWrite")) opType = "Write";
            else if (flg.equals("onCharacteristicChanged")) opType = "Notify";
            else if (flg.equals("onDescriptorWrite")) opType = "DpWrite";
            else if (flg.equals("onDescriptorRead")) opType = "DpRead";
            boolean bResult = false;
            if (mForOutside_BTMIOCallback != null)
            {
                // Status 2 fires onIOSuccess and then onIOData, and only onIOData's answer is
                // returned. Status -1 fires onIOFailure. Any other value forwards nothing and
                // returns false.
                if (isOkFail == 2)
                {
                    if (mForOutside_BTMIOCallback != null) mForOutside_BTMIOCallback.onIOSuccess(opType);
                    if (mForOutside_BTMIOCallback != null) bResult = mForOutside_BTMIOCallback.onIOData(opType, data);
                }
                if (isOkFail == -1)
                {
                    if (mForOutside_BTMIOCallback != null) mForOutside_BTMIOCallback.onIOFailure(opType);
                }
            }
            return bResult;
        }

        @Override
        boolean onData(String flg, UUID s, UUID c, byte[] data)
        {
            boolean bResult = false;
            if (mForOutside_BTMDataNotifyCallback != null)
            {
                // Reads go to onRecieve and characteristic changes to onNotify; other flags, or no
                // callback, return false.
                if (flg.equals("onCharacteristicRead")) bResult = mForOutside_BTMDataNotifyCallback.onRecieve(data);
                else if (flg.equals("onCharacteristicChanged")) bResult = mForOutside_BTMDataNotifyCallback.onNotify(data);
            }
            return bResult;
        }

        @Override
        void OnRssiChanged(LeAEDevice dev, int rssi)
        {
            if (mForOutside_BTM_RSISICallsback != null) mForOutside_BTM_RSISICallsback.onSignal(rssi);
        }
    }//


//=====================================================================================
    static public interface BTMScanListener
    {
        void onLeScan(LeAEDevice dev, int rssi, byte[] scanRecord);

        void onScanFinished(List<LeAEDevice> devs);

        void onScanStarted(boolean scatStartResult);

        void onScanning(LeAEDevice resultDev);

        void onScanErr(int errCode);
    }

    static public interface BTMGattCallback
    {
        void onStartConnect();

        /**
         * Config receives the status code, which the inner listener always sets to GATT_SUCCESS.
         */
        void onConnectSuccess(LeAEDevice dev, BluetoothGatt gatt, int Config);

        void onConnectErr(int errCode);

        void onDisConnected(boolean isActive, LeAEDevice dev, int errCode);

        void onServices(LeAEDevice dev, String serUUID);
    }

    static public interface BTMIOCallback
    {
        /**
         * The answer is passed back through onIO as the device listener's result.
         */
        boolean onIOData(String opType, byte[] data);

        void onIOSuccess(String opType);

        void onIOFailure(String opType);
    }

    static public interface BTMDataNotifyCallback
    {
        boolean onNotify(byte[] data);

        boolean onRecieve(byte[] data);
    }

    static public interface BTM_RSISICallsback
    {
        /**
         * Receives the RSSI value exactly as the device listener reported it.
         */
        void onSignal(int xRSISI);
    }//


}//End Class
