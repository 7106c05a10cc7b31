package com.melroRen.tjdmain;

import static host.AppHost.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import watch.Watch;

/**
 * The watch stand-in connected and synced as the app does it after connecting (WatchLinkTest
 * shows the steps); tests using it run with {@code @Config(shadows = ShadowWatchGatt.class)}.
 */
public class WatchSession {
    public static final String MAC = "C0:11:22:33:44:55";
    public final Watch watch;
    private volatile boolean connected = false;
    private volatile boolean synced = false;

    /** Installs the watch, connects it and waits for the sync to end. */
    public WatchSession() throws InterruptedException {
        AppHost.forgetScreens();
        Application app = RuntimeEnvironment.getApplication();
        watch = Watch.install(MAC, "Lefun");
        app.registerReceiver(new L4M.BTStReceiver() {
            @Override
            public void OnRec(String devName, String state) {
                connected |= state.equals("BT_BLE_Connected");
            }
        }, new IntentFilter(ICC_Contents.ToUi), Context.RECEIVER_NOT_EXPORTED);
        L4M.SetResultListener2(new L4M.OnFixPathCallback() {
            @Override
            public void On_Result(String type, String state, Object data) {
            }

            @Override
            public void Pro(int kind, int index, String text) {
                synced |= kind == BtPP_CH.SI_PPTW && index == 255 && text.equals("End");
            }
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        Dev.Try_Connect(device, new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean isStarted, BluetoothDevice device) {
            }

            @Override
            public void OnNewDev(String event, String addr) {
            }
        });
        waitFor(() -> connected, 10000);
        waitFor(() -> synced, 60000);
    }

    /** Ends the link (the watch stays bound). */
    public void close() throws InterruptedException {
        AppHost.closeLink();
    }
}
