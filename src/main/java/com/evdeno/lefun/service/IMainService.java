/*
 * Android bound service that, once created, listens for ToUi broadcasts, watches the phone call
 * state, and keeps a prepared overlay dialog with a looping alarm ringtone and vibration for the
 * find-phone alert. A "FindPhone_Ring" broadcast starts the device search through
 * SyncBleDataHelper and answers the device via L4Command. stop_find silences the alert, dismisses
 * the dialog and sends a stop command two seconds later; the reply, kept in stopret, decides
 * whether a later ring is answered again. loopWeather posts weather refreshes to weatherHandler
 * now and every three hours. onCreate must run first, because it fills mContext and the ringtone,
 * telephony and dialog fields.
 */
package com.evdeno.lefun.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.melroRen.tjdmain.services.NotiLService;

import java.io.IOException;

import libs.tjd_module_base.log.core.TJDLog;

public class IMainService extends Service {

    private static final String TAG = "[IMainService]";
    private static final long DIALOG_TIMEOUT_DURATION = 30000L;
    /**
     * Static so that static-free handler code can reach the running service; set in onCreate and
     * read by weatherHandler and start_NotiLService.
     */
    private static IMainService mContext;// 该类实例
    private static boolean mIsMServiceActive = false;// 是否激活服务
    /**
     * Set when the first FindPhone_Ring broadcast starts the search; while it is true, further
     * rings are answered only when stopret is "OK".
     */
    public static boolean isFindPhoning = false;//是否正在找手机

    private MyServiceBinder mBinder = new MyServiceBinder();
    private int mDeviceStatus;

    private boolean isFirstFindPhone = true;


    /**
     * Bound clients call getService to reach this instance directly; a plain Binder like this only
     * works for callers in the same process.
     */
    public class MyServiceBinder extends Binder {
        public IMainService getService() {
            return IMainService.this;
        }
    }

    // 在onCreate方法中进行初始化，当服务开启时调用
    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG, "onCreate() MainService");
        // Must come before start_NotiLService, which builds its Intent from mContext.
        mContext = this;
        mIsMServiceActive = true;

        initReceiver();
        init_Alert();

        start_NotiLService();

    }

    // 服务销毁时注销广播接收器
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "onDestroy() MainService");
        unReceiver();
        if (mTM != null) {
            // Stops the call-state callbacks registered in init_Alert, so the telephony service no
            // longer calls into this destroyed service.
            mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mRingtoneDescriptor != null) {
            try {
                // Releases the asset descriptor opened in init_Alert; nulling it marks it
                // released.
                mRingtoneDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRingtoneDescriptor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    /**
     * Holds the reply from L4Command.StopAppSet in stop_find; DataReceiver sends one more response
     * only when it equals "OK", then resets it to this default.
     */
    public static String stopret = "AreSynchronized";
    


    private Thread weatherThread;
    /**
     * With true, an immediate refresh is posted, then a new sleeper thread takes the field before
     * the old one is interrupted, so the old loop wakes, sees it is no longer current and exits.
     * With false the field is cleared first and the thread interrupted, so no thread stays
     * current.
     */
    public void loopWeather(boolean isLoop) {
        if (isLoop) {
            Message message = new Message();
            message.what = 0;
            if (weatherHandler != null) {
                weatherHandler.sendMessage(message);
            }
            Thread oldThread = weatherThread;
            weatherThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop re-checks the field after each sleep or interrupt, so nulling or
                    // replacing weatherThread is what stops it.
                    while (weatherThread == Thread.currentThread()) {
                        try {
                            // 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours, which still fits in
                            // an int.
                            Thread.sleep(3 * 60 * 60 * 1000);
                            Message message = new Message();
                            message.what = 0;
                            if (weatherHandler != null) {
                                // The refresh goes through the handler so RefreshWeather runs on
                                // the thread whose Looper the handler was created with, not on
                                // this sleeper thread.
                                weatherHandler.sendMessage(message);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            weatherThread.start();
            if (oldThread != null) {
                oldThread.interrupt();
            }
        } else {
            Thread oldThread = weatherThread;
            weatherThread = null;
            if (oldThread != null) {
                oldThread.interrupt();
            }
        }
    }

    Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is the only message handled: it builds a new RefreshWeather for the service
            // and switches it on.
            if (msg.what == 0) {
                RefreshWeather refreshWeather = new RefreshWeather(mContext);
                refreshWeather.turnON(true);
            }
        }
    };
    // init ringtone
    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
    /**
     * An absolute alarm-stream volume index used in applyRingAndVib, not a percentage.
     */
    private static final int RING_TONE_VOLUMN = 10;
    /**
     * Passed to vibrate with repeat index 0, so the 500 ms off / 500 ms on pair loops until cancel
     * is called.
     */
    private static final long[] VIBRATE_PATTERN = {500, 500};// 500ms, 500ms

    private TelephonyManager mTM = null;
    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;
    /**
     * Opened once in init_Alert and reused as the data source for each new MediaPlayer; it stays
     * null if the asset cannot be opened.
     */
    private AssetFileDescriptor mRingtoneDescriptor = null;

    AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Losing focus pauses the sound and stops the vibration but keeps the player, so
            // replayRingAndVib can resume it on a later gain; a transient gain or no focus tears
            // both down.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseRingAndVib();
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_NONE:
                    stopRingAndVib();
                    break;

                default:
                    break;
            }
        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // state=1, somebody call me.
            Log.w(TAG, "PhoneStateListener, new state=" + state);

            // An incoming ring dismisses the find-phone dialog, and its dismiss listener then
            // stops the ringtone and vibration.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();// 关闭查找手机状态提醒框
                }
            }
        }
    };

    private AlertDialog mAlertDialog = null;
    private View mContentView = null;
    private TextView mDeviceNameView = null;
    private TextView mDeviceStatusView = null;

    Handler mHandler = new Handler();
    private ServiceConnection conn_toNotiLService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Unbinds as soon as the connection is made, so a binding made with this connection
            // lasts only until the service is reached.
            unbindService(conn_toNotiLService);
            return;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only ToUi broadcasts registered in initReceiver arrive here; the command text
                // comes from the ToUi_D1 extra and is matched as a substring.
                String msgData1 = intent.getStringExtra(ICC_Contents.ToUi_D1);
                TJDLog.log("接收到指令msgData1 = " + msgData1);
                if (TextUtils.isEmpty(msgData1)) {
                    return;
                }
                if (msgData1 != null) {
                    if (msgData1.contains("FindPhone_Ring")) {
                        // On the first ring while not searching, the flag is set, the device
                        // search starts and the device is answered. Later rings answer again only
                        // after stop_find has stored "OK" in stopret, which is then reset, so one
                        // stop result allows one extra reply.
                        if (!isFindPhoning && true) {
                            isFindPhoning = true;
                            TJDLog.log("开始寻找手机");
                            SyncBleDataHelper.getInstance().startFindDevice();
                            TJDLog.log("Start App0:" + L4Command.ResponseAppSet());
                        } else if(stopret.equals("OK")){
                            TJDLog.log("Start App1:" + L4Command.ResponseAppSet());
                            stopret = "AreSynchronized";
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initReceiver() {
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction(ICC_Contents.ToUi);
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // older versions instead require senders to hold ICC_Contents.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(DataReceiver, filter_dynamic, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(DataReceiver, filter_dynamic, ICC_Contents.RECEIVER_PERMISSION, null);
        }
    }

    private void unReceiver() {
        try {
            // unregisterReceiver throws for a receiver that is not registered; catching here keeps
            // that from escaping onDestroy.
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {

        }

    }

    /**
     * Runs for 11 * 1000 = 11,000 ms with 1 s ticks; stop_find runs only on a tick whose remaining
     * time truncates to 0 s, that is under 1000 ms left. onFinish does nothing.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 11, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (((int) (millisUntilFinished / 1000)) == 0) {
                stop_find();
            }
        }

        @Override
        public void onFinish() {

        }
    };


    void init_Alert() {
        AssetManager assets = getAssets();
        try {
            mRingtoneDescriptor = assets.openFd(RINGTONE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE is what makes onCallStateChanged run for this service.
        mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        init_AlertDialog();
    }

    /**
     * Each part has a null check and is nulled afterwards, so repeated calls do nothing; audio
     * focus is given up only when a player existed.
     */
    private void stopRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(mAudioListener);

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();

            mVibrator = null;
        }

    }

    /**
     * Keeps the player for replayRingAndVib but drops the vibrator, which replay fetches again.
     */
    private void pauseRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();

            mVibrator = null;
        }

    }

    /**
     * Vibration restarts in every case with a freshly fetched vibrator, while audio resumes only
     * if a player is still held.
     */
    private void replayRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    private void applyRingAndVib() {
        // Tearing down first means a repeated alert never leaves an earlier player or vibration
        // running next to the new one.
        stopRingAndVib();

        //ring
        mMediaPlayer = new MediaPlayer();
        try {
            // Plays the slice of the package file given by offset and length, because an asset
            // opened with openFd is not a standalone file.
            mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(),
                    mRingtoneDescriptor.getStartOffset(),
                    mRingtoneDescriptor.getLength());
            mMediaPlayer.setLooping(true);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sets the alarm stream to index 10 without UI flags, so the alert plays at that level
            // whatever the user's alarm volume was.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN, 0);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // A playback error tears down both the ring and the vibration.
                    stopRingAndVib();
                    return false;
                }
            });
            mMediaPlayer.prepare();
            // Focus is requested as a transient gain after prepare and before start; the listener
            // then reacts to losses by pausing.
            audioManager.requestAudioFocus(mAudioListener,
                    AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mMediaPlayer.start();

        } catch (IllegalStateException e) {
            Log.e(TAG, "Media Player IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Media Player IOException");
            e.printStackTrace();
        }

        //vib
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Still runs when player setup threw one of the caught exceptions, so a failed ringtone
        // leaves the phone vibrating only.
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    /**
     * Built once in init_Alert and reused for every alert; update_AlertDialog only changes its
     * texts and shows it.
     */
    private void init_AlertDialog() {
        mContentView = LayoutInflater.from(this).inflate(
                R.layout.alert_dialog_text_view,
                null);

        mDeviceNameView = mContentView.findViewById(R.id.device_name);
        mDeviceStatusView = mContentView.findViewById(R.id.device_status);
        final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The end button goes through stop_find, so the delayed stop command is also sent;
                // dismissal by a call or by another path does not send it.
                stop_find();
            }
        };

        //show Dialog
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.strId_Find_Alert)
                .setCancelable(false)
                .setView(mContentView)
                .setNegativeButton(R.string.strId_Find_End, dialogListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal, whether by button, call or stop_find, silences the
                        // ringtone and vibration.
                        stopRingAndVib();
                    }
                })

                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming both volume keys keeps them from lowering the alert while the
                        // dialog is focused.
                        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                                event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP;
                    }
                })
                .create();
        // A service has no activity window, so the dialog needs an overlay window type:
        // TYPE_APPLICATION_OVERLAY from API 26 and a system type before that; both need the
        // overlay permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
        // Lets the alert wake and light the screen and appear above the lock screen.
        mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Returns true when it rings: a showing dialog gets its texts refreshed and the ring
     * restarted; a hidden one is shown first only if isFindDevice is set. During an incoming ring
     * any dialog is dismissed and false is returned; for example, isFindDevice=false with the
     * dialog hidden and no call also reaches the else branch and returns false. The timer is
     * started on every call.
     */
    private boolean update_AlertDialog(boolean isFindDevice) {
        boolean isInCalling = (mTM.getCallState() == TelephonyManager.CALL_STATE_RINGING);
        Log.w(TAG, "updateDialog isInCalling=" + isInCalling);
        timer.start();
        if (mAlertDialog.isShowing() && !isInCalling) {
            mDeviceNameView.setText(" ");
            mDeviceStatusView.setText(R.string.strId_Find_phone);
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.setTitle(R.string.strId_Find_Alert);
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setText(R.string.strId_Find_End);
            }
            applyRingAndVib();
            return true;
        } else if (isFindDevice && !isInCalling) {
            // show must come before getButton, which returns null until the dialog has been shown.
            mAlertDialog.show();
            mDeviceNameView.setText(" ");
            mAlertDialog.setTitle(R.string.strId_Find_Alert);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setText(R.string.strId_Find_End);

            mDeviceStatusView.setText(R.string.strId_Find_phone);
            applyRingAndVib();
            return true;
        } else {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }

        return false;
    }

    /**
     * Sound stops in every case, but the stop command is queued only when the dialog was still
     * showing; its reply lands in stopret for DataReceiver.
     */
    private void stop_find() {//关闭查找手机提醒框
        stopRingAndVib();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    stopret = L4Command.StopAppSet();
                    Log.e(TAG, "Stop App:" + stopret);
                }
            }, 2000);// 延时2s发送停止指令
            mAlertDialog.dismiss();
        }

    }

    public void start_NotiLService() {
        Log.i(TAG, "startNotificationService()");
        Intent notiLServiceIntent = new Intent(mContext, NotiLService.class);
        // Started rather than bound, so NotiLService does not depend on a binding held by this
        // service.
        startService(notiLServiceIntent);// 启动消息服务
    }

    public void stop_NotiLService() {
        Log.i(TAG, "stopNotificationService()");
    }

}
