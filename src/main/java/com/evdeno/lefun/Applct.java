package com.evdeno.lefun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocationClient;
import com.evdeno.lefun.newVersion.utils.FindPlay;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.tjdmain.devices.btv2.BTManager;

/**
 * The app's Application. getInstance is the process-wide context that screens, helpers and
 * services use; isRunForeground tells whether one of the app's activities is started. onCreate
 * starts what the screens expect to be running: the watch link and its bridge to the screens
 * (SyncBleDataHelper), the find-phone player, AMap's privacy consent.
 */
public class Applct extends Application {
    private static Applct instance;
    private int startedActivities = 0;

    public static Applct getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The watch link: its receivers on this context and its transactions.
        BTManager.getInstance().Init(this);
        // The link's states and results to the screens (ObjObserver), and the sync after connecting.
        SyncBleDataHelper.getInstance().startListen(this);
        // Finding the phone rings through FindPlay; a call coming in silences it.
        FindPlay.getInstance().initContext(this);
        FindPlay.getInstance().setPhoneStateListener(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    FindPlay.getInstance().stopMusic();
                }
            }
        });
        // AMap's location client refuses to start until the privacy notice is shown and agreed to.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isRunForeground() {
        return startedActivities > 0;
    }
}
