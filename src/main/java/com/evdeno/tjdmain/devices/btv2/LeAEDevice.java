/*
 * Wraps one BLE device and the traffic to and from it. connect builds an NpBleAbsConnManager
 * subclass once, and its callbacks drive the state: connected, services discovered, then loadCfg.
 * loadCfg drops the link unless the address matches the one BTManager reports as bound, and
 * otherwise resolves the write and notify characteristics. Incoming notifications from the
 * ae00/ae02 pair go to JLPatchHelper. All other incoming data passes an optional patch
 * interceptor, then the listener's onIO and onData hooks, and finally an in-package BT_InDATA
 * broadcast. Outgoing hex text comes from direct calls, the BT_SendDATA receiver or mLeOQueue, and
 * only leaves once mConnState is CONNECTED and the write characteristic is cached.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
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
import com.evdeno.comm.nettcpip.logNetHelper;
import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.nordic.BleUtil;
import com.evdeno.nordic.JLPatchHelper;
import com.evdeno.nordic.conn.NpBleAbsConnManager;
import com.evdeno.nordic.conn.callbacks.NpDataSentCallback;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.fix.PatchCommandListenHelper;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.log.core.TJDLogLevel;

import no.nordicsemi.android.ble.data.Data;

public class LeAEDevice {
    public static final String TAG = "LeAEDevice";


    //连接状态机
    public static final int CMD_STATE_ERR = -1;
    /**
     * Passed as cmd to _exOnIOStream. Each write report sends START, then OK (with the bytes) or
     * ERR, then COMPLETED, and only an OK for onCharacteristicWrite advances mLeOQueue.
     */
    public static final int CMD_STATE_OK = 2;
    public static final int CMD_STATE_START = 1;
    public static final int CMD_STATE_COMPLETED = 4;
    public static final int CMD_STATE_END = 5;
    /**
     * mConnState holds one of these. connect only starts from IDLE and moves to CONNECTING, the
     * connected callback sets CONNECTED, and a connection exception sets DISCONNECTING.
     * close_Client and close_Gatt set CLOSED, and only ReleaseNull returns the state to IDLE, so a
     * closed device cannot reconnect until ReleaseNull runs.
     */
    public static final int CONN_STATE_IDLE = 1;
    public static final int CONN_STATE_CONNECTING = 2;
    public static final int CONN_STATE_CONNECTED = 4;
    public static final int CONN_STATE_DISCONNECTING = 8;
    public static final int CONN_STATE_CLOSED = 16;
    public static final int CONN_STATE_CONNECT_TMO = 20;


    /**
     * These values equal the platform's BluetoothGatt priority constants (balanced 0, high 1, low
     * power 2), so they can be passed straight to requestConnectionPriority.
     */
    public static final int CONNECTION_PRIORITY_BALANCED = 0;
    public static final int CONNECTION_PRIORITY_HIGH = 1;
    public static final int CONNECTION_PRIORITY_LOW_POWER = 2;
	/**
	 * Static, so every instance shares them. get_WCharacteristic and get_RCharacteristic try this
	 * primary set first and fall back to the fix-patch set only when the primary service is
	 * absent.
	 */
	private static String Service_UUIDStr = "000018F0-0000-1000-8000-00805f9b34fb";
	private static String RChrt_UUIDStr = "00002F00-0000-1000-8000-00805f9b34fb";
	private static String WChrt_UUIDStr = "00002F01-0000-1000-8000-00805f9b34fb";
	private static String Service_UUIDStr_fixPatch = "000018D0-0000-1000-8000-00805f9b34fb";
	private static String RChrt_UUIDStr_fixPatch = "00002D00-0000-1000-8000-00805f9b34fb";
	private static String WChrt_UUIDStr_fixPatch = "00002D01-0000-1000-8000-00805f9b34fb";

	// 设备属性值
	//-----------------------------------------------------------------
	protected BluetoothDevice mBtDevice;
	/**
	 * Name and MAC are read once in the constructor. MAC also feeds getMacBytes and the network
	 * log helper.
	 */
	protected String MAC;
	protected String Name;
	protected int mrssi;


	protected byte[] scanRecord;
	/**
	 * Cleared on every new connection. Set true only when a successful write's bytes, as hex text,
	 * equal the fixed command string checked in onDataWriteSuccess.
	 */
	private boolean isLinkWrited = false;  //Link 指令是否已写成功



    // MAC解码出来的数据
	protected byte[] MACBytes;
	protected int BTtype;


	// 系统 连接的bleGatt
	protected BluetoothGatt mBtGatt;
	// 设备服务列表
	protected List<BluetoothGattService> mServices;

	// default 连接后填充这个
	BluetoothGattCharacteristic mWCharacteristic;
	/**
	 * mWCharacteristic is cached once found and never looked up again, while mRCharacteristic is
	 * re-resolved on every get_RCharacteristic call. Both lookups overwrite mGattService.
	 */
	BluetoothGattCharacteristic mRCharacteristic;
	BluetoothGattService mGattService;
    //杰理会设置两组通道
    BluetoothGattCharacteristic mWCharacteristic_JIELI;

	// 对外 监听数据接口
	private OnLeAEDeviceListener mForOutside_LeAEDeviceListenerCB;

	// =================== 连接数据 ===========================
	private final Object mStateLock = new Object();
	/**
	 * mStateLock is held around the check-and-set in connect and the read in isConnected.
	 */
	private int mConnState = CONN_STATE_IDLE;
	/**
	 * Only stored and returned through isAutoCheckDeviceType; nothing else in this class reads it.
	 */
	private int isLeAEDevType_AutoCheck = 0;

    //主动区分断链
	public boolean isManualDisconn = false;
    //连接蓝牙mac
	protected String connectedMac;
	// =================== 广播数据 ===========================
	private Context myContext = null;
	/**
	 * Every MSwitcher_Broadcast* method returns early unless myContext is set and this flag is
	 * true, so events before InitMSwitcher are not broadcast.
	 */
	private boolean isEnableMSwitcher = false;

	// =================== 发送数据定时器 ===========================
	int SendOutQueue_Delay = 300;    //延时时间
	/**
	 * Both values are in milliseconds and are passed with each queued message to
	 * mLeOQueue.post_OData. SetSendQueueTime replaces them, and it affects only messages posted
	 * afterwards.
	 */
	int SendOutQueue_TMO = 3000;     //超时时间

	// =========================查看RSSI是否需要循环定时========================
	private int loop_time = 2;
	/**
	 * The polling thread checks this flag once per iteration, so stopping takes effect only after
	 * the current sleep ends.
	 */
	private boolean en_Loop_RssiMonitor = false;
	/**
	 * A non-null thread blocks a second StartLoop_RssiMonitor. The thread clears this field itself
	 * when its loop exits.
	 */
	private Thread Loop_RssiMonitor_Thread;
	// ========================连接保护超时器定时器============================
	private Handler mWait_Connect_Handler = new Handler();
	/**
	 * Set true only by WaitRun_Hdl firing. Cleared by StartWait_ConnectOK, EndWait_ConnectOK and
	 * RestWait_Connect.
	 */
	private boolean Wait_ConnectTMO_flg = false;

	// ======================================================================
	private LeOQueue mLeOQueue = new LeOQueue();

    /**
     * Created lazily by the first connect call made from IDLE and reused afterwards. While it is
     * null, write, notify, MTU, close and delegate calls log and return, or do nothing.
     */
    private NpBleAbsConnManager npBleAbsConnManager = null;

    // 队列取出数据后发送
    private LeOQueue.OutDataCB mLeOutDataCB = new LeOQueue.OutDataCB() {
        // mLeOQueue calls this with each queued hex string. The string is written through
        // send_dataStr, and the return value is always 0.
        @Override
        public int outdata(String data) {
            TJDLog.log("mLeOutDataCB => " + data);
            send_dataStr(data);
            return 0;
        }
    };

    /**
     * 保护连接等待超时消息处理  超过30s就广播连接超时
     */
    private Runnable WaitRun_Hdl = new Runnable() {
        @Override
        public void run() {
            // Runs 30000 ms after StartWait_ConnectOK unless EndWait_ConnectOK or release removes
            // it first, then broadcasts "ConnectTimeOut" through ACT_MSG.
            Wait_ConnectTMO_flg = true;
            MSwitcher_BroadcastACT(null, "ConnectTimeOut");
        }
    };

    //------------------------------------------------
    public LeAEDevice(BluetoothDevice btDevice){
    	// btDevice must be non-null, because getName, getAddress and getType are called on it
    	// directly.
    	isLinkWrited = false;
    	TJDLog.log("构造函数里面创建对象:");
		this.mBtDevice = btDevice;

		scanRecord = null;

        mrssi = 0;
        Name = mBtDevice.getName();
        MAC = mBtDevice.getAddress();

		BTtype = mBtDevice.getType();
	}

	public boolean isLinkWrited() {
		return isLinkWrited;
	}

	public BluetoothDevice getDevice(){
		return mBtDevice;
	}

	public String getDeviceName(){
		return Name;
	}
    public String getMACAddress(){
		return MAC;
	}
	public List<BluetoothGattService> getServices(){return mServices;}

	public byte[] getMacBytes(){
		// Splits the address on colons, parses each part as hex and stores the bytes in reverse
		// order. For example, "01:02:03:04:05:06" gives {0x06,0x05,0x04,0x03,0x02,0x01}. The
		// result is cached, so later changes to MAC are not seen.
		if(MACBytes == null) {
			String[] tmpBt = getMACAddress().split(":");
			int lg = tmpBt.length;
			MACBytes = new byte[lg];
			for (int i = 0; i < lg; i++)
				MACBytes[lg - 1 - i] = (byte) (Integer.parseInt(tmpBt[i], 16) & 0x00ff);
		}
		return MACBytes;
	}
	public int getBTType(){return BTtype;}
	public int getRssi(){return mrssi;}
	public int isAutoCheckDeviceType(){return isLeAEDevType_AutoCheck;}
	public void SetAutoCheckDeviceType(int v){isLeAEDevType_AutoCheck = v;}
	// 当前连接状态
	public int GetConnectSt(){ return mConnState;}

	public boolean isConnected(){
		synchronized (mStateLock) {
			return mConnState == CONN_STATE_CONNECTED;
		}
	}

	// 设定唯一UUID标志
	public static void Set_DevType1_UUID(String ServiceUUID,String RChrt_UUID,String WChrt_UUID){
		// Expands 4-hex-digit short ids into full 128-bit strings, for example "18F0" becomes
		// "000018F0-0000-1000-8000-00805f9b34fb". It also overwrites the fix-patch set with the
		// same ids, and an already cached mWCharacteristic is not refreshed.
		Service_UUIDStr = "0000" + ServiceUUID + "-0000-1000-8000-00805f9b34fb";
        RChrt_UUIDStr = "0000" + RChrt_UUID + "-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr = "0000" + WChrt_UUID + "-0000-1000-8000-00805f9b34fb";
        Set_DevType1_UUID_fix_patch(ServiceUUID, RChrt_UUID, WChrt_UUID);
    }

    public static void Set_DevType1_UUID_fix_patch(String ServiceUUID,String RChrt_UUID,String WChrt_UUID){
        Service_UUIDStr_fixPatch = "0000" + ServiceUUID + "-0000-1000-8000-00805f9b34fb";
        RChrt_UUIDStr_fixPatch = "0000" + RChrt_UUID + "-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr_fixPatch = "0000" + WChrt_UUID + "-0000-1000-8000-00805f9b34fb";
    }

    // =========================================================================
    // =========================================================================
    public  void setCallback(OnLeAEDeviceListener cb){
		// Holds one listener; a second call replaces the first.
		mForOutside_LeAEDeviceListenerCB = cb;
	}

	// ==========================CONNET=====================================
	public void connect(Context context){
        TJDLog.log("调用连接函数:connect");
		// Does nothing unless the device is IDLE with a non-null BluetoothDevice. Setting
		// CONNECTING inside the lock makes a repeated connect call during setup a no-op.
		synchronized (mStateLock){
            //只在空闲状态下发起连接
            if(mConnState == CONN_STATE_IDLE && mBtDevice != null) {
                TJDLog.log("connect " + getDeviceName() + " -- " + getMACAddress());
                mConnState = CONN_STATE_CONNECTING;
                if (npBleAbsConnManager == null) {
                        npBleAbsConnManager = new NpBleAbsConnManager(context) {
                            @Override
                            protected void onBleDeviceConnected(BluetoothDevice device) {
                                super.onBleDeviceConnected(device);

                                TJDLog.log("设备已经连接上");
                                // Records the connected address for the bound-device check in
                                // loadCfg and resets the Link flag for this connection.
                                mConnState = CONN_STATE_CONNECTED;
                                connectedMac = device.getAddress();
                                isLinkWrited = false;
                            }

                            @Override
                            public void onDiscoveredServices(BluetoothGatt gatt) {
                                super.onDiscoveredServices(gatt);
                                // Stores the gatt that loadCfg, read_Characteristic, setMTU, the
                                // RSSI calls and the characteristic getters depend on.
                                mBtGatt = gatt;
                            }

                            /**
                             * 对连接上的蓝牙服务进一步匹配验证是否是我们需要的
                             *
                             */
                            @Override
                            protected void loadCfg() {
                                TJDLog.log("onServicesDiscovered sucess: 0");
                                // Disconnects when BTManager reports no bound address, or one that
                                // differs (ignoring case) from connectedMac. These early returns
                                // happen before the characteristics are resolved and before
                                // _exOnServicesDiscovered ends the connect timeout.
                                mServices = mBtGatt.getServices();
                                String addr = BTManager.GetConnectedAddr();
                                if (TextUtils.isEmpty(addr)) {
                                    TJDLog.log("已经解绑了，如果连接上了 就断开");
                                    disconnect().enqueue();
                                    return;
                                }

                                if (!addr.equalsIgnoreCase(connectedMac)) {
                                    TJDLog.log("连接上了非绑定的设备，断开");
                                    disconnect().enqueue();
                                    return;
                                }

                                // Set_default_Service runs before the listener hook, so listeners
                                // already see the cached write characteristic.
                                // _exOnServicesDiscovered also cancels the 30 s timeout.
                                boolean isFind = Set_default_Service();
                                _exOnServicesDiscovered(mServices);
                                TJDLog.log("isSetOk = " + isFind);

                                // The link is dropped only when the primary notify setup failed
                                // and no ae01 characteristic exists. If ae01 exists, JLPatchHelper
                                // is switched to OTA-failure mode even if the primary setup
                                // failed.
                                if (!isFind && mWCharacteristic_JIELI == null) {
                                    TJDLog.log("调用断开----->");
                                    npBleAbsConnManager.disConnectDevice();
                                    MSwitcher_BroadcastACT(null, "Disconn");
                                } else if(mWCharacteristic_JIELI != null){
                                    JLPatchHelper.getInstance().setOtaFailureMode();
                                }
                            }

                            //这里才有杰理的处理流程
                            @Override
                            protected void onDataReceive(byte[] value, UUID currentService, UUID currentNotifyOrRead, BluetoothDevice device) {
                                // 单独处理杰理的数据
                                if(currentService.equals(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")) && currentNotifyOrRead.equals(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"))){
                                    // Data from the ae00 service's ae02 characteristic goes only
                                    // to JLPatchHelper. None of the hooks or broadcasts below see
                                    // it.
                                    TJDLog.log("杰理 接收到数据:"+ currentService + "/" + currentNotifyOrRead + " \n " + BleUtil.byte2HexStr(value));
                                    JLPatchHelper.getInstance().setReceiveData(device, value);
                                } else {
                                    TJDLog.log("TJD 接收到数据:"+ currentService + "/" + currentNotifyOrRead + " \n " + BleUtil.byte2HexStr(value));
                                    // 固件升级时拦截数据
                                    if (PatchCommandListenHelper.getInstance().isEnableListen()) {
                                        // While patch listening is enabled and the listener's
                                        // isIntercept accepts the packet, it is dropped before the
                                        // hooks, the network log and the broadcast.
                                        if (PatchCommandListenHelper.getInstance().getListener() != null
                                                && PatchCommandListenHelper.getInstance().getListener().isIntercept(value)) {
                                            return;
                                        }
                                    }
                                    // onIO is asked first. If it returns true, onData is skipped
                                    // and that result is reused. Only when neither hook consumes
                                    // the data is it broadcast as hex text, and a null value is
                                    // never broadcast.
                                    boolean isLogRet = _exOnIOStream("onCharacteristicChanged", CMD_STATE_OK, value, null);
                                    boolean isDataRet = false;
                                    if (!isLogRet) {
                                        isDataRet = _exOnData("onCharacteristicChanged", currentService, currentNotifyOrRead, value, null);
                                    } else {
                                        isDataRet = isLogRet;
                                    }

                                    if (value != null && !isDataRet) {
                                        String d = Hex.Bytes2HexStr_f(value);
                                        LLog.SystemOut("", "onCharacteristicChanged data <<" + d);
                                        MSwitcher_BroadcastData(null, d);
                                    }
                                }
                            }

                            @Override
                            protected void onConnException(BluetoothDevice device) {
                                TJDLog.log("连接异常了");
                                // Moves to DISCONNECTING, schedules the BTManager IO callback
                                // reset 500 ms later, and broadcasts "Disconn". It then asks
                                // BTManager to reconnect, but only if the adapter is enabled.
                                mConnState = CONN_STATE_DISCONNECTING;
                                removeIOCallback();
                                MSwitcher_BroadcastACT(null, "Disconn");
                                TJDLog.log(" onConnectionStateChange disconnected");
                                reConn();
                            }

                            @Override
                            protected void onDataWriteSuccess(UUID currentService, UUID currentNotifyOrRead, byte[] value, BluetoothDevice device) {
                                TJDLog.log(currentService + "/" + currentNotifyOrRead);
                                TJDLog.log(BleUtil.byte2HexStr(value));
                                // Link 指令写成功
                                if (BleUtil.byte2HexStr(value).equals("AB040152")) {
                                    isLinkWrited = true;
                                    TJDLog.log("写Link成功了，就开始获取设备信息了");
                                    if (BTPP_WKR.SyS_Step == 0) {
                                        BTPP_WKR.SyS_Step = 1;
                                    }
                                }

                                //回调写出功能的返回状态
                                if (currentService.equals(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")) && currentNotifyOrRead.equals(UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb"))) {
                                    // Writes to ae00/ae01 are reported only to JLPatchHelper and
                                    // bypass _exOnIOStream, so they never advance mLeOQueue.
                                    String id = currentService + "/" + currentNotifyOrRead;
                                    JLPatchHelper.getInstance().onSendData(device, value);
                                } else {
                                    // 强制升级时，监听写出数据
                                    if (PatchCommandListenHelper.getInstance().isEnableListen()) {
                                        if (PatchCommandListenHelper.getInstance().getListener() != null) {
                                            PatchCommandListenHelper.getInstance()
                                                    .getListener().onWriteData(value);
                                        }
                                    }
                                    // The OK call is the one that logs the bytes to logNetHelper
                                    // and releases the next queued message. The START and
                                    // COMPLETED calls only reach the listener.
                                    _exOnIOStream("onCharacteristicWrite", CMD_STATE_START, null, null);
                                    _exOnIOStream("onCharacteristicWrite", CMD_STATE_OK, value, null);
                                    _exOnIOStream("onCharacteristicWrite", CMD_STATE_COMPLETED, null, null);
                                }
                            }

                            @Override
                            protected void onDataWriteFail(UUID currentService, UUID currentNotifyOrRead, byte[] value, int FailCase) {
                                TJDLog.log("写失败数据:" + currentService + "/" + currentNotifyOrRead + " \n " + BleUtil.byte2HexStr(value));
                                // The same three-step report with ERR in the middle and no bytes.
                                // Ex_NextDo is not called on this path.
                                _exOnIOStream("onCharacteristicWrite", CMD_STATE_START, null, null);
                                _exOnIOStream("onCharacteristicWrite", CMD_STATE_ERR, null, null);
                                _exOnIOStream("onCharacteristicWrite", CMD_STATE_COMPLETED, null, null);
                            }

                            @Override
                            protected void onBeforeWriteData(UUID currentService, byte[] value) {

                            }

                            @Override
                            public void onBleOpen() {
                                super.onBleOpen();
                                // release cancels any pending connect timeout before the reconnect
                                // attempt.
                                LeAEDevice.this.release();
                                TJDLog.log("蓝牙打开了，重连");
                                reConn();
                            }

                            @Override
                            public void onBleClose() {
                                super.onBleClose();
                                LeAEDevice.this.release();
                            }

                        };
				}

				// Arms the 30 s timeout and attaches the queue's output callback before the
				// "start_Connect" broadcast and the actual connection request.
				_exOnStartConnect();
                MSwitcher_BroadcastACT(null, "start_Connect");
                npBleAbsConnManager.connDevice(mBtDevice.getAddress());
            }
		}
	}

	/**
	 * Goes through the manager, while setMTU calls mBtGatt directly and is limited to lengths
	 * above 20.
	 */
	public void requestMtu(int mtu){
        if (npBleAbsConnManager == null) {
            TJDLog.log("npBleAbsConnManager = null !!!");
            return;
        }
        npBleAbsConnManager.requestMtuValue(mtu);
    }

	//---------------------------------------------------------------------
	public void close_Client(){
		// connectedMac is cleared even when the manager is null and nothing else happens.
		// Otherwise it disconnects, sets CLOSED and broadcasts "close".
		connectedMac = null;
		if(npBleAbsConnManager == null){
            TJDLog.log("close_Client Error");
            return;
        }
        npBleAbsConnManager.disConnectDevice();
        mConnState = CONN_STATE_CLOSED;
        MSwitcher_BroadcastACT(null, "close");
    }

	public void close_Client_Manual(){
		connectedMac = null;
        // The flag is handed to onDisconnected by _exOnDisconnect. This class never sets it back
        // to false.
        isManualDisconn = true;
        close_Client();
    }

	/**
	 * Same as close_Client but without the "close" broadcast.
	 */
	public void close_Gatt(){
        connectedMac = null;
	    if(npBleAbsConnManager == null)return;
        npBleAbsConnManager.disConnectDevice();
        mConnState = CONN_STATE_CLOSED;
    }
	/**
	 * The only path back to IDLE. Because mBtDevice becomes null, a later connect on this object
	 * still does nothing.
	 */
	public void ReleaseNull(){
		mLeOQueue.clear();
		mConnState = CONN_STATE_IDLE;
		mBtDevice = null;
		mBtGatt = null;
		StopLoop_RssiMonitor();
	}

	public void wirte_Characteristic(BluetoothGattCharacteristic chara, byte[] vals){
	    // Writes are dropped with a log unless the manager exists and the state is CONNECTED.
	    // chara must be non-null, since its value is set first.
	    if (npBleAbsConnManager == null || mConnState != CONN_STATE_CONNECTED) {
            TJDLog.log("wirte_Characteristic fail mConnState:" + mConnState);
	        return;
	    }
	    chara.setValue(vals);
        npBleAbsConnManager.writeCharacteristic(chara);
    }

	/**
	 * Writes whatever value chara already holds, so callers call setValue first.
	 */
	public void wirte_Characteristic(BluetoothGattCharacteristic chara){
		if(npBleAbsConnManager == null || mConnState != CONN_STATE_CONNECTED){
            TJDLog.log("wirte_Characteristic fail mConnState:" + mConnState);
		    return;
        }
        npBleAbsConnManager.writeCharacteristic(chara);
	}

	public void read_Characteristic(BluetoothGattCharacteristic chara){
		// Reads go straight to mBtGatt rather than the manager, and the boolean result is only
		// logged.
		if(mBtGatt == null || mConnState != CONN_STATE_CONNECTED){
            TJDLog.log("read_Characteristic fail mConnState:" + mConnState);
		    return;
        }
        if(mBtGatt.readCharacteristic(chara)){
            TJDLog.log("readCharacteristic true");
        }else{
            TJDLog.log("readCharacteristic false");
        }
	}


    public void sendTo(BluetoothGattCharacteristic chara, byte[] vals){
		wirte_Characteristic(chara, vals);
	}

	public void recieveOn(BluetoothGattCharacteristic chara){
		read_Characteristic(chara);
	}


	/**
	 * Returns false for a null characteristic or when not connected. Returns true once the enable
	 * request is issued, not when it completes; completion broadcasts "BLE_Gatt_OnOk".
	 */
	public boolean En_CharacteristicNotification(BluetoothGattCharacteristic chara, boolean enable){
		if(chara == null) return false;
        if (npBleAbsConnManager == null || mConnState != CONN_STATE_CONNECTED) {
            TJDLog.log("read_Characteristic fail mConnState:" + mConnState);
            return false;
        }
        TJDLog.log("En_CharacteristicNotification mConnState:" + mConnState);
	    TJDLog.log("设置监听通知的特征:" + chara.getUuid());

		TJDLog.log("设置监听通知的特征:" + chara + "----->");
        npBleAbsConnManager.setBtNotificationCallback(chara);
        npBleAbsConnManager.enableBtNotification(chara, new NpDataSentCallback(chara.getUuid()) {
            @Override
            public void onDataSent(BluetoothDevice device, Data data, UUID serviceId) {
                TJDLog.log("onDataSent : " + BleUtil.byte2HexStr(data.getValue()) + "{ enableNotifications }" + serviceId.toString());
                MSwitcher_BroadcastACT(null, "BLE_Gatt_OnOk");
            }
        });

		return true;
	}

	//=========================================================================
	public List<BluetoothGattService> get_SupportedGattServices() {
		if (mBtGatt == null) return null;
		return mBtGatt.getServices();
	}

	/**
	 * s_uuid must be a full UUID string; UUID.fromString throws IllegalArgumentException
	 * otherwise.
	 */
	public BluetoothGattService get_GattService(String s_uuid) {
		if (mBtGatt == null) return null;
		return mBtGatt.getService(UUID.fromString(s_uuid));
	}

	/**
	 * Notify is tested before read. For example, properties NOTIFY|READ (0x10|0x02) return 2, READ
	 * alone returns 1, and WRITE alone returns CMD_STATE_ERR (-1).
	 */
	public int get_GattDefProperties(BluetoothGattCharacteristic gattCharacteristic) {
		int prop = gattCharacteristic.getProperties();

		if (((prop & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)) {
			return 2;
		} else if (((prop & BluetoothGattCharacteristic.PROPERTY_READ) > 0)) {
			return 1;
		}
		return CMD_STATE_ERR;
	}

	public boolean setMTU(int len){
		TJDLog.log("setMTU " +len);
		// Requires API 21 or later and len above 20, so setMTU(20) returns false without a
		// request. mBtGatt must already be set.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if( len > 20) {
				return mBtGatt.requestMtu(len);
			}
		}
		return false;
	}

	public boolean get_RssiVal(){
		// Returns whether the platform accepted the RSSI read request. It returns false when there
		// is no gatt yet.
		if(mBtGatt == null)return false;
		return mBtGatt.readRemoteRssi();
	}

	// 定时启动远程监视RSSI值
	public void StartLoop_RssiMonitor(int time){
		// time is in seconds: each iteration sleeps time*1000 ms, then requests an RSSI read, so
		// time=2 gives a request about every 2 s. An interrupt is only printed, and the loop
		// continues.
		if(Loop_RssiMonitor_Thread != null) return;
		en_Loop_RssiMonitor = true;
		loop_time = time;
		TJDLog.log("Loop_RssiMonitor_Thread on");
		Loop_RssiMonitor_Thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while(en_Loop_RssiMonitor) {
					try {
						Thread.sleep(loop_time * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					get_RssiVal();
				}
				if(!en_Loop_RssiMonitor) {
					Loop_RssiMonitor_Thread = null;
				}
			}
		});
		Loop_RssiMonitor_Thread.start();
	}

	public void StopLoop_RssiMonitor(){
		TJDLog.log("Loop_RssiMonitor_Thread off");
		// If this runs during a sleep, the thread still wakes and issues one more RSSI request
		// before the loop test fails.
		en_Loop_RssiMonitor = false;
	}

	private void StartWait_ConnectOK(){
		Wait_ConnectTMO_flg = false;
		// Removing first keeps at most one timeout pending. mWait_Connect_Handler was built with
		// new Handler(), so this object must be constructed on a thread that has a Looper.
		mWait_Connect_Handler.removeCallbacks(WaitRun_Hdl);
		mWait_Connect_Handler.postDelayed(WaitRun_Hdl, 30000);
		TJDLog.log("------StartWait_ConnectOK");
	}

	private void EndWait_ConnectOK(){
		Wait_ConnectTMO_flg = false;
		mWait_Connect_Handler.removeCallbacks(WaitRun_Hdl);
		TJDLog.log("------EndWait_ConnectOK");
	}

    /**
     * Cancels the timeout only; it leaves Wait_ConnectTMO_flg as it is.
     */
    void release() {
	    if(mWait_Connect_Handler != null){
	        TJDLog.log("释放资源，去掉超时handler");
	        mWait_Connect_Handler.removeCallbacks(WaitRun_Hdl);
        }
	}

    /**
     * True after the 30 s timeout fired, until RestWait_Connect or the next start or end of a wait
     * clears it.
     */
    public boolean IsWait_ConnectTMO(){
		return Wait_ConnectTMO_flg;
	}

	public void RestWait_Connect(){
		Wait_ConnectTMO_flg = false;
	}

    /**
     * 请求连接优先级
     *
     * @param connPriority 连接优先级
     * @return true 请求成功
     */
    public final boolean requestConnectionPriority(int connPriority) {
        // Returns false when there is no gatt or the API is below 21. Otherwise it returns whether
        // the platform accepted the request.
        if(mBtGatt == null)return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mBtGatt != null && mBtGatt.requestConnectionPriority(connPriority);
        }
        return false;
    }


    // ===========================================================================
	public BluetoothGattCharacteristic get_WCharacteristic(){
		if(mBtGatt == null){
			TJDLog.log("mBtGatt == null");
			return null;
		}
		// Looked up only while still null, so a missing characteristic is retried on the next
		// call. The fix-patch service is used only if the primary service is absent.
		if(mWCharacteristic == null) {
			mGattService = mBtGatt.getService(UUID.fromString(Service_UUIDStr));
			if (mGattService != null) {
				mWCharacteristic = mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr));
				TJDLog.log("写特征WChrt_UUIDStr:" + WChrt_UUIDStr);
			} else {
				mGattService = mBtGatt.getService(UUID.fromString(Service_UUIDStr_fixPatch));
				if (mGattService == null) return null;
				mWCharacteristic = mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr_fixPatch));
				TJDLog.log("写特征WChrt_UUIDStr_fixPatch:" + WChrt_UUIDStr_fixPatch);
			}
		}
		return mWCharacteristic;
	}

	public BluetoothGattCharacteristic get_RCharacteristic(){
		if(mBtGatt == null)return null;
		// Resolved again on every call, which also replaces mGattService and mRCharacteristic.
		mGattService = mBtGatt.getService(UUID.fromString(Service_UUIDStr));
		if(mGattService != null) {
			mRCharacteristic = mGattService.getCharacteristic(UUID.fromString(RChrt_UUIDStr));
		} else {
			mGattService = mBtGatt.getService(UUID.fromString(Service_UUIDStr_fixPatch));
			if(mGattService == null) return null;
			mRCharacteristic = mGattService.getCharacteristic(UUID.fromString(RChrt_UUIDStr_fixPatch));
		}
		return mRCharacteristic;
	}

	// 基础服务设定
	public boolean Set_default_Service(){
		// Caches the write characteristic first, so the send methods work afterwards. The ae00
		// setup runs inside try/catch so a failure there cannot stop the primary notify request.
		// The return value is only the result of that primary request, which is false when no read
		// characteristic exists.
		get_WCharacteristic();
        try {
            BluetoothGattService theService = mBtGatt.getService(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb"));
            if (theService != null) {
                mWCharacteristic_JIELI = theService.getCharacteristic(UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb"));

                BluetoothGattCharacteristic notifyCharacter = theService.getCharacteristic(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
                if(notifyCharacter != null){
                    TJDLog.log("使能杰理的通知");
					npBleAbsConnManager.setBtNotificationCallback(notifyCharacter);
					npBleAbsConnManager.enableBtNotification(notifyCharacter, new NpDataSentCallback(notifyCharacter.getUuid()) {
						@Override
						public void onDataSent(BluetoothDevice device, Data data, UUID serviceId) {
							TJDLog.log("onDataSent : 杰理的设备" + BleUtil.byte2HexStr(data.getValue()) + "{ enableNotifications }" + serviceId.toString());
							// Devices that also have a primary read characteristic report
							// "BLE_Gatt_OnOk" from that notify instead, so it is not broadcast
							// twice.
							if (get_RCharacteristic() == null) MSwitcher_BroadcastACT(null, "BLE_Gatt_OnOk");
						}
					});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return En_CharacteristicNotification(get_RCharacteristic(), true);
	}

	public void send_dataBytes(byte[] dat ) {
		try {
			TJDLog.log("send_dataBytes: " + Hex.Bytes2HexStr_f(dat));
            // Silently skips the write until get_WCharacteristic has cached a characteristic.
            // Runtime exceptions are printed, not thrown.
            if(mWCharacteristic != null) {
				mWCharacteristic.setValue(dat);
				wirte_Characteristic(mWCharacteristic);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

    public void sendJieLiData(byte[] dat){
        try{
            TJDLog.log("send_dataBytes: " + dat.toString());
            TJDLog.log("send_dataBytes: " + Hex.Bytes2HexStr_f(dat));

            // Raises the log level to Debug for this one line, then sets it to Error regardless of
            // the level before the call.
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
            TJDLog.log("往杰理特征通道写数据 = " + BleUtil.byte2HexStr(dat));
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);

            if(mWCharacteristic_JIELI != null){
                mWCharacteristic_JIELI.setValue(dat);
                wirte_Characteristic(mWCharacteristic_JIELI);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


	public void send_dataStr(String dat){
		try {
			TJDLog.log("发送数据: " + dat);
            // dat is hex text, turned into bytes by Hex.HexChars2Bytes before the write. Like
            // send_dataBytes, nothing is sent until mWCharacteristic is cached.
            if(mWCharacteristic != null) {
				mWCharacteristic.setValue(Hex.HexChars2Bytes(dat.toCharArray()));
				wirte_Characteristic(mWCharacteristic);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SetSendQueueTime(int first, int next){
		// first becomes the per-message delay and next becomes the timeout, both used by later
		// queue posts.
		SendOutQueue_Delay = first;
		SendOutQueue_TMO = next;
	}

	/*
		发送多个数据的发送定时器
	 */
	public int send_MultiMsgs_direct(String[] Msgs){ // 返回-1为空,0未发送,1直接发送,2加入队列
		TJDLog.log("send_MultiMsgs_direct => " + new Gson().toJson(Msgs));
		// Returns -1 for null. A single message with an empty queue is sent at once (1), and two
		// or more are each queued (2). A single message while the queue still holds items, or an
		// empty array, returns 0 and sends nothing; for example, ["AB01"] with two items queued is
		// dropped.
		if (Msgs == null) return -1;

		if (Msgs.length == 1 && mLeOQueue.getSize() == 0) {
			send_dataStr(Msgs[0]);
			return 1;
		}
		if (Msgs.length > 1) {
			TJDLog.log("send_MultiMsgs_direct delay:" + SendOutQueue_Delay + " timeout : " + SendOutQueue_TMO);
			for (int i = 0; i < Msgs.length; i++) {
				mLeOQueue.post_OData(Msgs[i], SendOutQueue_Delay, SendOutQueue_TMO);
			}
			return 2;
		}
		return 0;
	}

	private String format_CharttValue(BluetoothGattCharacteristic cha, String uuid){
		String ret = null;
		if(uuid.equals(cha.getUuid())) {
			int flag = cha.getProperties();
			int format = -1;
			if ((flag & 0x01) != 0) {
				format = BluetoothGattCharacteristic.FORMAT_UINT16;
			} else {
				format = BluetoothGattCharacteristic.FORMAT_UINT8;
			}
			ret = String.valueOf(cha.getIntValue(format, 1).intValue());
		}else {
			final byte[] data = cha.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				ret = new String(data);
			}
		}
		return ret;
	}

	//===== 消息事件广播 ======================================================
	public void InitMSwitcher(Context ctx,boolean isvalid){
        TJDLog.log("注册广播");
		// A null context leaves everything unchanged. Otherwise it stores the context, sets the
		// broadcast flag and registers MSwitcher_Receiver for BT_SendDATA.
		if(ctx == null)return;
		myContext = ctx;
		isEnableMSwitcher = isvalid;
		MSwitcher_initReceiver(ctx);
	}

	public void unInitMSwitcher(){
        TJDLog.log("注销广播");
		if(myContext == null)return;
		// Unregister failures are swallowed, so calling this when nothing is registered is
		// harmless.
		MSwitcher_unReceiver(myContext);
		myContext = null;
		isEnableMSwitcher = false;
	}

	public void EN_MSwitcher(boolean isvalid){
		// Only gates outgoing broadcasts; the registered receiver keeps accepting send requests.
		isEnableMSwitcher = isvalid;
	}

	private void MSwitcher_BroadcastACT(String act){
		if(myContext == null || !isEnableMSwitcher)return;

		// Sends a bare action restricted to this app's package.
		Intent intent = new Intent(act);
		intent.setPackage(myContext.getPackageName());
		myContext.sendBroadcast(intent);
	}

	// 连接信息广播
	private void MSwitcher_BroadcastACT(String AccName,String Msg) {
		TJDLog.log("发送广播:" + Msg + " , isEnableMSwitcher = "+isEnableMSwitcher + " , myContext = " + myContext);
		if(myContext == null || !isEnableMSwitcher)return;
		// Every connection event uses the single ACT_MSG action, with the event text in
		// Act_MsgSeg0. The texts sent here are "start_Connect", "Disconn", "close",
		// "ConnectTimeOut" and "BLE_Gatt_OnOk".
		Intent intent = new Intent(ICC_Contents.ACT_MSG);
		intent.putExtra(ICC_Contents.Act_MsgSeg0, Msg);
		intent.setPackage(myContext.getPackageName());
		myContext.sendBroadcast(intent);
	}
	// 接收到数据 广播
	private void MSwitcher_BroadcastData(String AccName,String Msg) {
		if(myContext == null || !isEnableMSwitcher)return;
		// Received bytes travel as hex text in BT_InDATA_D0.
		Intent intent = new Intent(ICC_Contents.BT_InDATA);
		intent.putExtra(ICC_Contents.BT_InDATA_D0, Msg);
		intent.setPackage(myContext.getPackageName());
		myContext.sendBroadcast(intent);
	}

	// 接收发送的数据
	private void MSwitcher_initReceiver(Context ctx){
		IntentFilter filter = new IntentFilter(ICC_Contents.BT_SendDATA);
		// On API 33 and later the receiver is registered as not exported. Older versions instead
		// require senders to hold RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ctx.registerReceiver(MSwitcher_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(MSwitcher_Receiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
		}
	}

	private void MSwitcher_unReceiver(Context ctx){
		try {
			ctx.unregisterReceiver(MSwitcher_Receiver);
		} catch (Exception e) {

		}
	}

	//  发送数据
	private BroadcastReceiver MSwitcher_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// msgs must be non-null. Unlike send_MultiMsgs_direct, a single message that arrives
			// while the queue is busy is queued rather than dropped, and an empty array queues
			// nothing.
			String[] msgs = intent.getStringArrayExtra(ICC_Contents.BT_SendDATA_D0);
			TJDLog.log("接收到广播，要发送数据 = " + intent.getAction());
			if (msgs.length == 1 && mLeOQueue.getSize() == 0) {
				send_dataStr(msgs[0]);
			} else {      // 需要间隔的数据
				TJDLog.log("send Receiver delay:" + SendOutQueue_Delay + " timeout : " + SendOutQueue_TMO);
				for (int i = 0; i < msgs.length; i++) {
					mLeOQueue.post_OData(msgs[i], SendOutQueue_Delay, SendOutQueue_TMO);
				}
			}
		}
	};

	//======================================================================
	// 外部回调
	protected void _exOnStartConnect() {
		// Arms the connect timeout and connects the queue to send_dataStr before the listener
		// hears about the start.
		StartWait_ConnectOK();
		mLeOQueue.SetOutDataCB(mLeOutDataCB);
		if (mForOutside_LeAEDeviceListenerCB != null) {
			mForOutside_LeAEDeviceListenerCB.onStartConnect(this);
		}
	}

    protected void _exOnConnected(){
		if(mForOutside_LeAEDeviceListenerCB != null){
			mForOutside_LeAEDeviceListenerCB.onConnected(this);
		}
		// Reports the device MAC to the network log helper after the listener is told.
		logNetHelper.Net_Ble_Send_DevID(MAC);
	}
	protected void _exOnDisconnect(){
		// Ends the timeout and clears the queue, so messages still queued from the old link are
		// discarded. The manual-disconnect flag is then handed to the listener.
		EndWait_ConnectOK();
		mLeOQueue.clear();
		if(mForOutside_LeAEDeviceListenerCB != null){
			mForOutside_LeAEDeviceListenerCB.onDisconnected(this,isManualDisconn);
		}
	}

	protected void _exOnServicesDiscovered(List<BluetoothGattService> services){
		EndWait_ConnectOK();
		if(mForOutside_LeAEDeviceListenerCB != null){
			mForOutside_LeAEDeviceListenerCB.onServicesDiscovered(this,services);
		}
	}
	protected boolean _exOnIOStream(String event,int cmd,byte[] txt,Object obj){
		// Registers a new network log callback object on every call. A successful write logs the
		// bytes and advances the queue, and received or read data is logged as incoming. The
		// result is the listener's onIO, or false without a listener.
		___tcphelper_Log();

		if(event.equals("onCharacteristicWrite") && cmd == CMD_STATE_OK ) {
			logNetHelper.Net_Ble_Out(txt);
			mLeOQueue.Ex_NextDo();  // 每写出一个数据 就发下一个
		}

		if((event.equals("onCharacteristicChanged") && cmd == CMD_STATE_OK ) ||
				(event.equals("onCharacteristicRead") && cmd == CMD_STATE_OK )) {
			logNetHelper.Net_Ble_In(txt);
		}

		if(mForOutside_LeAEDeviceListenerCB != null){
			return mForOutside_LeAEDeviceListenerCB.onIO(this,event,cmd,txt);
		}
		return false;
	}

	protected boolean _exOnData(String event,UUID currentService, UUID currentNotifyOrRead,byte[] value,Object obj,boolean ... isret){
		// The result is the listener's onData, or false without a listener.
		if(mForOutside_LeAEDeviceListenerCB != null){
			return mForOutside_LeAEDeviceListenerCB.onData(event,currentService, currentNotifyOrRead,value);
		}
		return false;
	}

	protected void _exOnRssiChanged(int rssi){
		if(mForOutside_LeAEDeviceListenerCB != null){
			mForOutside_LeAEDeviceListenerCB.OnRssiChanged(this,rssi);
		}

	}

	void ___tcphelper_Log(){
		logNetHelper.Net_RegCallback(new logNetHelper.NetRecCallbalck() {
			@Override
			public void onData(String event, byte[] txt, int len) {
				// "toDev" bytes are written to the device through send_dataBytes. "toApp" bytes go
				// through the same onIO, onData, then broadcast chain as a real notification, with
				// null service and characteristic UUIDs.
				if(event.equals("toDev")){ // 发送数据给设备
					send_dataBytes(txt);
				}else
				if(event.equals("toApp")){
					boolean handledAsIo = _exOnIOStream("onCharacteristicChanged", CMD_STATE_OK, txt, null);
					boolean handled = false;
					if(!handledAsIo) {
						handled = _exOnData("onCharacteristicChanged", null, null, txt, null);
					}else handled = handledAsIo;
					if(!handled) {
						// 广播接收到了数据
						String d = Hex.Bytes2HexStr_f(txt);
						TJDLog.log("---Net onCharacteristicRead received<<" + d);
						MSwitcher_BroadcastData(null, d);
					}
				}
			}
		});
	}

	/**
	 * Bound to the main looper, so the delayed IO callback reset runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 连接异常了,需要重新连接
	 */
	private void reConn() {
		// Skips reconnecting while the default adapter is disabled; otherwise it delegates to
		// BTManager.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			TJDLog.log("蓝牙没有打开，不重连");
			return;
		}
		BTManager.getInstance().reConn();
	}

	/**
	 * 移除原先监听的事件
	 */
	void removeIOCallback() {
		if (handler != null) {
			// Dropping every pending task on this handler first means repeated exceptions leave
			// only one reset pending. That reset clears the BTManager IO callback 500 ms later.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BTManager.getInstance().SetOnIOCallback(0, null, null);
				}
			}, 500);
		}
	}

	public void requestLowPower(){
		TJDLog.log("请求低功耗");
		// Passes the platform's low-power priority through the manager's requestConnectionLevel.
		npBleAbsConnManager.requestConnectionLevel(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
	}

    public void cancelHandler(){
        if(npBleAbsConnManager != null){
            npBleAbsConnManager.cancelHandler();
        }
    }

    public void onBleOpen(){
	    if(npBleAbsConnManager != null){
	        npBleAbsConnManager.onBleOpen();
        }
    }
    public void onBleClose(){
	    if(npBleAbsConnManager != null){
	        npBleAbsConnManager.onBleClose();
        }
    }

	public void setIsLoadCfg(boolean isLoadCfg){
		if(npBleAbsConnManager != null){
			// setIsLoadCfg is static on NpBleAbsConnManager, yet it is only applied once this
			// object has created a manager.
			NpBleAbsConnManager.setIsLoadCfg(isLoadCfg);
		}
	}

    //==========================================================================
	private void ______________________________Msg_Switcher(){}

	private void ______________________________Protected_api(){}

	//======================================================================
	private void ______________________________VAL_DATA_OBJ() {}


	//======================================================================
	private void ______________________________default_W_R(){}

	//======================================================================
	private void ______________________________iner_class(){}

	public void Clear_Self_Op_St_Data(){}


	// 外部 响应类
	public static abstract class OnLeAEDeviceListener {
		/**
		 * Package-private no-op defaults let subclasses override only the hooks they need, and
		 * overrides must live in this same package. onIO or onData returning true for incoming
		 * data stops it from being broadcast, and onIO returning true also skips onData.
		 */
		void onStartConnect(final LeAEDevice device) {
		}
		void onConnected(final LeAEDevice device){
		}
		void onServicesDiscovered(final LeAEDevice device,final List<BluetoothGattService> services){  // 已经连接上了
		}
		void OnRssiChanged(final LeAEDevice device, int rssi) {
		}

		boolean onIO(final LeAEDevice device,String action,int cmd,byte[] txt){
			TJDLog.log("SB FUCK  ===> " + action);
			return false;
		}

		boolean onData(String event,UUID currentService, UUID currentNotifyOrRead,byte[] value) {
			return false;
		}

		void onDisconnected(final LeAEDevice device,boolean isManual) {  // 连接断开了
		}

	}
}
