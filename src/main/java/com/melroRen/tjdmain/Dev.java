package com.melroRen.tjdmain;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdeno.nordic.device.BleDevice;
import com.evdeno.nordic.scan.ScanListener;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.devices.btv2.LeBTMod;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.HashMap;
import java.util.Map;

/**
 * The watch as a device: finding it (scan), binding and connecting it, and what its device report
 * and feature report (BtPP_CH 03@01, 51@00) say it is and can do.
 */
public class Dev {
    public static final int PLATFORM_JL = 1;
    public static final int PLATFORM_DFU = 2;
    public static final int PLATFORM_PHY = 3;
    public static final int PLATFORM_TELINK = 4;

    private static final Map<Integer, String[]> scanFilters = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static BTScanCB scanCB = null;

    public interface ConnectReslutCB {
        /** Whether a link to the device is being made. */
        void OnConnectReslut(boolean isStarted, BluetoothDevice device);

        /** event "NewDevice" when another watch than the one bound before, else "SameDevice". */
        void OnNewDev(String event, String addr);
    }

    public interface BTScanCB {
        void onStartedScan();

        void onStoppedScan();

        void onScanErr(int errorCode);

        /** manufacturer: the advertised manufacturer data as text. */
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String manufacturer);
    }

    //=== connect ==============================================================
    /** Binds the device (its address and name are saved first) and connects it. */
    public static void Try_Connect(BluetoothDevice device, final ConnectReslutCB cb) {
        BTManager.SetNewDeviceConnectCB(new BTManager.DeviceConnectCB() {
            @Override
            public void ConnectResult(String isNewDev, String address) {
                cb.OnNewDev(isNewDev, address);
            }
        });
        BTManager.SaveConnectedAddr(device.getAddress());
        BTManager.SaveConnectedName(device.getName());
        BTManager.getInstance().connect(device.getAddress());
        cb.OnConnectReslut(BTManager.getInstance().getmRemoteLeAEDev() != null, device);
    }

    /** Connects the bound device again. */
    public static void Cache_Connect(BluetoothDevice device) {
        BTManager.getInstance().connect(device.getAddress());
    }

    /** Ends the link on the user's request (the watch stays bound). */
    public static void RemoteDev_CloseManual() {
        BTManager.getInstance().close_Client_Manual();
    }

    //=== scan =================================================================
    /**
     * Names (type 0 a list, other types one each): an advertiser is shown when its name starts
     * with one of them or its manufacturer data contains one; with no filter, every advertiser.
     */
    public static void SetScanFilterLi(int type, String[] names) {
        scanFilters.put(type, names);
    }

    public static void SetScanFilter(int type, String name) {
        scanFilters.put(type, new String[]{name});
    }

    public static void StartScan(Context context, final BTScanCB cb, int timeoutMs) {
        StopScan();
        LeBTMod.Me().setmLeBTModScanCB(new ScanListener() {
            @Override
            public void onScan(BleDevice d) {
                if (isShown(d)) {
                    cb.onLeScan(d.getDevice(), d.getRssi(), d.getScanRecord(), d.getManufacturer());
                }
            }

            @Override
            public void onFailure(int errorCode) {
                cb.onScanErr(errorCode);
            }
        });
        if (!LeBTMod.Me().startScan()) {
            cb.onScanErr(-1);
            return;
        }
        scanCB = cb;
        cb.onStartedScan();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StopScan();
            }
        }, timeoutMs);
    }

    public static void StopScan() {
        handler.removeCallbacksAndMessages(null);
        BTScanCB cb = scanCB;
        scanCB = null;
        if (cb != null) {
            LeBTMod.Me().stopScan();
            cb.onStoppedScan();
        }
    }

    private static boolean isShown(BleDevice d) {
        if (scanFilters.isEmpty()) {
            return true;
        }
        String name = d.getName() == null ? "" : d.getName();
        for (String[] names : scanFilters.values()) {
            for (String n : names) {
                if (name.startsWith(n) || d.getManufacturer().contains(n)) {
                    return true;
                }
            }
        }
        return false;
    }

    //=== what the watch is ====================================================
    private static BaseDataList.AE_DevInfo info() {
        return new DevListInfoDO().get(BTManager.GetConnectedAddr());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Whether the bound watch's device report arrived. */
    public static boolean IsSynInfo() {
        return info().mDevType != null;
    }

    public static boolean isJL() {
        return info().mPlatform == PLATFORM_JL;
    }

    public static boolean isDFU() {
        return info().mPlatform == PLATFORM_DFU;
    }

    public static boolean isPhy() {
        return info().mPlatform == PLATFORM_PHY;
    }

    public static boolean isTelink() {
        return info().mPlatform == PLATFORM_TELINK;
    }

    /**
     * A function bit of the device report: 1 alarm clocks (BaseContents), 2 dial push,
     * 4 wallpaper dial, 5 P70/P80 wallpaper, 6 contacts.
     */
    public static boolean IsFunction(int bit) {
        return (info().mFunction & (1 << bit)) != 0;
    }

    public static boolean IsSupportFunc(int bit) {
        return IsFunction(bit);
    }

    /** The type code, "41313001"; "" before the report. */
    public static String get_TypeCode() {
        return text(info().mDevType);
    }

    /** "1.9"; "" before the report. */
    public static String get_HWVerCode() {
        return text(info().mHWVer);
    }

    public static String get_SWVerCode() {
        return text(info().mSWVer);
    }

    public static String get_VendorCode() {
        return text(info().mVendor);
    }

    /** The feature report "5A1451..." (40 hex digits), "" before it came. */
    public static String get_otherFunction() {
        return text(info().mOtherFunction);
    }
}
