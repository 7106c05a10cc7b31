package com.evdeno.lefun.netMoudle;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;

/**
 * Tells the user that a request was not sent because the phone has no network.
 */
public class NetWorkHelper {
    private static final NetWorkHelper instance = new NetWorkHelper();

    public static NetWorkHelper getInstance() {
        return instance;
    }

    private NetWorkHelper() {
    }

    /**
     * Shows the no-network toast on the main thread, whichever thread asks.
     */
    public void notifyNetNotAvailable() {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(Applct.getInstance(), R.string.strId_net_work, Toast.LENGTH_SHORT).show());
    }
}
