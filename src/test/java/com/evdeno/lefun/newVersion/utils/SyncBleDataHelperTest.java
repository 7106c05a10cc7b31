package com.evdeno.lefun.newVersion.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.WatchSession;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * The app's result listener tells the health screens when the watch's records arrive: each kind
 * after a sync, and the kind just measured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class SyncBleDataHelperTest {

    @Test
    public void theSyncAndAMeasurementTellTheHealthScreens() throws Exception {
        WatchSession session = new WatchSession();
        // A copy-on-write list lets callbacks add to it while waitFor's condition iterates it,
        // without a ConcurrentModificationException.
        List<ObjType> events = new CopyOnWriteArrayList<>();
        ObjObserver.ObjCallback recorder = (type, data) -> events.add(type);
        ObjObserver.getInstance().registerCallback(recorder);
        try {
            // The app's listener back in its slot, which the session's took for the first sync.
            L4M.SetResultListener2(SyncBleDataHelper.getInstance().mBTResultListenr);
            session.close();
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WatchSession.MAC);
            Dev.Try_Connect(device, new Dev.ConnectReslutCB() {
                @Override
                public void OnConnectReslut(boolean isStarted, BluetoothDevice device) {
                }

                @Override
                public void OnNewDev(String event, String addr) {
                }
            });
            List<ObjType> synced = Arrays.asList(ObjType.UPDATE_STEP_DATA, ObjType.GET_HR_DATA, ObjType.GET_BP_DATA, ObjType.GET_BO_DATA);
            // containsAll ignores order and repeats, so the wait, up to 60 s, ends once each of
            // the four kinds has appeared at least once.
            AppHost.waitFor(() -> events.containsAll(synced), 60000);

            // Clearing here means the GET_HR_DATA awaited below can only come from the
            // measurement, not from the sync.
            events.clear();
            Health_HeartBldPrs.Get_HeartRateMeasureResult(new Health_HeartBldPrs.BldPrsResultListener() {
                public void OnErr(String event, String info) {
                }

                public void OnOpen(String event) {
                }

                public void OnClose(String event) {
                }

                public void OnData(String event, String data) {
                }
            });
            AppHost.waitFor(() -> events.contains(ObjType.GET_HR_DATA), 10000);
        } finally {
            ObjObserver.getInstance().unRegisterCallback(recorder);
            session.close();
        }
    }
}
