package com.evdeno.comm.nettcpip;

import com.evdeno.comm.utils.Hex;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The link's frame log. The maker's log host can't be had here, so nothing is sent anywhere and no
 * frame comes back through the callback: each frame is written to the log with its direction.
 */
public class logNetHelper {
    private static String devId = "";
    private static NetRecCallbalck callback;

    public interface NetRecCallbalck {
        void onData(String event, byte[] txt, int len);
    }

    public static void Net_RegCallback(NetRecCallbalck cb) {
        callback = cb;
    }

    public static void Net_Ble_Send_DevID(String id) {
        devId = id;
        TJDLog.log("logNet", "device " + id);
    }

    public static void Net_Ble_Out(byte[] data) {
        TJDLog.log("logNet", devId + " >> " + Hex.Bytes2HexStr_f(data));
    }

    public static void Net_Ble_In(byte[] data) {
        TJDLog.log("logNet", devId + " << " + Hex.Bytes2HexStr_f(data));
    }
}
