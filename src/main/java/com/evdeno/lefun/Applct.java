package com.evdeno.lefun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application. getInstance is the process-wide context that screens, helpers and
 * services use; isRunForeground tells whether one of the app's activities is started.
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
