package com.evdeno.lefun.ctrl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.service.IMainService;

/**
 * Holds the app's main service. IMainService_Init starts it (so it outlives the screens) and
 * binds it; mIMainService is the bound service, null until the binding connects.
 */
public class IMain_Ctr {
    private static final IMain_Ctr me = new IMain_Ctr();

    public IMainService mIMainService = null;

    public static IMain_Ctr getMe() {
        return me;
    }

    private IMain_Ctr() {
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIMainService = ((IMainService.MyServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMainService = null;
        }
    };

    public void IMainService_Init() {
        Context context = Applct.getInstance();
        Intent intent = new Intent(context, IMainService.class);
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
