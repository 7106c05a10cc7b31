package com.evdeno.lefun.jieli;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.evdeno.lefun.Applct;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.AppHost;
import watch.Watch;

/** For the vendor tests: a watch stand-in of a platform, bound and connected as the app does it. */
public class VendorLink {
    public static final String MAC = "C0:11:22:33:44:66";
    public final List<String> states = new CopyOnWriteArrayList<>();
    public final Watch watch;
    private volatile int syncEnds = 0;

    /** A watch of the platform (Dev.PLATFORM_*, 0 its own) with byte 3 of its feature report. */
    public VendorLink(int platform, int features) {
        AppHost.forgetScreens();
        watch = Watch.install(MAC, "Lefun");
        watch.platform = platform;
        watch.features = features;
        Applct.getInstance().registerReceiver(new L4M.BTStReceiver() {
            @Override
            public void OnRec(String devName, String state) {
                states.add(state);
            }
        }, new IntentFilter(ICC_Contents.ToUi));
        L4M.SetResultListener2(new L4M.OnFixPathCallback() {
            @Override
            public void On_Result(String type, String state, Object data) {
            }

            @Override
            public void Pro(int kind, int index, String text) {
                if (kind == BtPP_CH.SI_PPTW && index == 255 && "End".equals(text)) {
                    syncEnds++;
                }
            }
        });
    }

    /** Binds and connects the watch and waits for the sync after connecting. */
    public VendorLink connect() {
        Dev.Try_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean isStarted, BluetoothDevice device) {
            }

            @Override
            public void OnNewDev(String event, String addr) {
            }
        });
        waitFor(() -> syncEnds > 0, 60000);
        return this;
    }

    /** Authenticates JLBLePushHelper's link (as the sync's end does on a JieLi watch); what its init heard. */
    public static Boolean initJieLi() {
        Boolean[] result = {null};
        JLBLePushHelper.getInstance().initJL(ok -> result[0] = ok);
        waitFor(() -> result[0] != null, 10000);
        return result[0];
    }

    public void close() {
        try {
            AppHost.closeLink();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file of random bytes in the app's files. */
    public static String file(String name, int size) throws IOException {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        File f = new File(Applct.getInstance().getExternalFilesDir(null), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
        return f.getPath();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long ms) {
        try {
            AppHost.waitFor(condition, ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
