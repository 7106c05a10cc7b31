package com.evdeno.lefun.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.evdeno.lefun.service.PlanService;

/**
 * The plan reminder's alarm (set by PlanService a minute ahead): starts PlanService again, which
 * notifies the plans whose notice time is now and sets the next alarm.
 */
public class PlanReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, new Intent(context, PlanService.class));
    }
}
