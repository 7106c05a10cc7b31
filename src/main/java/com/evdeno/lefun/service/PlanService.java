/*
 * Foreground service that checks plan reminders: each start arms a wakeup alarm 60 s ahead whose
 * broadcast goes to PlanReceive. From the second start in the process on, it also compares the
 * current time string with each stored record for the connected device and posts a notification
 * for each match. The static control flag is what skips the check on the first start. onDestroy
 * cancels the pending alarm.
 */
package com.evdeno.lefun.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.evdeno.lefun.receive.PlanReceive;
import com.evdeno.lefun.utils.PermissionUtil;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;

/**
 * 功能说明 : 闹钟提醒服务后台
 */
public class PlanService extends Service {
    public static final String TAG = "PlanService";

    private AlarmManager mManager;
    private PendingIntent mPi;
    /**
     * Static, so it outlives service instances within the process; it is false only until the
     * first onStartCommand.
     */
    private static boolean control = false;
    private PlanDaoImpl planDao;
    private PlanService mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        planDao = PlanDaoImpl.getInstance(mContext);
        
        // 前台服务通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // API 26 and later require a channel: the builder names it here and the channel is created
        // before startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("notification_id");
        }
        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }

        // A service started in the foreground must call this soon after starting or the system
        // stops it; the id must be nonzero.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 60 * 1000 = 60,000 ms ahead on the elapsed clock, which keeps counting through deep
        // sleep.
        long trigger = SystemClock.elapsedRealtime() + 60 * 1000;//设置间隔时间
        Intent mintent = new Intent(this, PlanReceive.class);
        // Targets 31+ must say whether the PendingIntent is mutable; nothing fills this one in.
        mPi = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_IMMUTABLE);
        //AlarmManager.ELAPSED_REALTIME_WAKEUP 真实间隔时间
        mManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, mPi);
        // The first start only arms the alarm; each later start also runs PlanNoti.
        if (!control){
            control = true;
        }else{
            PlanNoti();
        };
        // The default result is START_STICKY, so the system may recreate the service after killing
        // it.
        return super.onStartCommand(intent, flags, startId);
    }

    private void PlanNoti(){
        String MacAddress = L4M.GetConnectedMAC();
        // Without a connected device there are no records to look up, so nothing is posted.
        if (TextUtils.isEmpty(MacAddress))return;
        String NowTime = L4DateUtils.getDateTime();
        List<RecordData> recordList = planDao.getRecord(MacAddress);
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                RecordData recordData = recordList.get(i);
                // Exact string match, so a notification fires only if the check runs while
                // getDateTime equals the stored notice time.
                if (NowTime.equals(recordData.getNoticeTime())) {
                    PermissionUtil.Notification(mContext,recordData.getTitleName());
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManager != null) {
            // Cancels the alarm armed by the latest onStartCommand; mPi is always set whenever
            // mManager is.
            mManager.cancel(mPi);
        }
    }
}
