/*
 * Rings a bundled alarm sound in a loop and vibrates, then stops both after ten seconds and
 * dismisses an optional dialog. initContext must run before any other call, since it supplies the
 * context for loading the sound and the telephony and vibrator services. Every stop clears
 * IMainService.isFindPhoning and, two seconds later, sends L4Command.StopAppSet(), storing its
 * result in IMainService.stopret. The shared handler keeps at most one pending task, since each
 * start or stop clears it before posting.
 */
package com.evdeno.lefun.newVersion.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evdeno.lefun.service.IMainService;
import com.melroRen.tjdmain.contr.L4Command;

import java.io.IOException;

import libs.tjd_module_base.log.core.TJDLog;

public class FindPlay {
    private static FindPlay findPlay = new FindPlay();
    public static FindPlay getInstance() {
        return findPlay;
    }

    private FindPlay(){}

    private static final long[] VIBRATE_PATTERN = new long[] { 2000, 800, 1000, 500, 1000, 300};
    private static final int RING_TONE_VOLUMN = 10;

    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;
    private AssetFileDescriptor mRingtoneDescriptor = null;
    private TelephonyManager mTM = null;
    private Context context;
    /**
     * Created when the class loads, so it is bound to that thread's looper.
     */
    private Handler handler = new Handler();

    public void initContext(Context context){
        this.context = context;
        mTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public TelephonyManager getmTM() {
        return mTM;
    }

    private PhoneStateListener mPhoneStateListener;
    public void setPhoneStateListener(PhoneStateListener phoneStateListener) {
        this.mPhoneStateListener = phoneStateListener ;
        TJDLog.log("mPhoneStateListener = "+mPhoneStateListener);
        // Needs initContext to have run first, or mTM is still null here.
        mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void startFind(Dialog dialog){
        startPlayAndViber();
        // Cancels any pending auto-stop or stop command, so a second find restarts the ten-second
        // window.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopFind clears this handler's queue and posts the delayed stop command; the
                // dialog is dismissed after that.
                getInstance().stopFind();
                if(dialog != null)
                    dialog.dismiss();
            }
        },10000);
    }

    public void stopFind(){
        IMainService.isFindPhoning = false;
        stopRingAndVib();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMainService.stopret = L4Command.StopAppSet();
                TJDLog.log("Stop App:"+IMainService.stopret);
            }
        },2000);
    }

    private void stopRingAndVib()  {
        stopMusic();
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }


    private void startPlayAndViber(){
        // The player and ringtone descriptor are created once and reused by later finds.
        if (mMediaPlayer == null) {
            initMusicPlayer();
        }
        stopMusic();
        // Reset returns the player to the idle state so setDataSource can be called again.
        mMediaPlayer.reset();
        try {
            // Reads only the ringtone's byte range within the packed asset file.
            mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor()
                    , mRingtoneDescriptor.getStartOffset()
                    , mRingtoneDescriptor.getLength());
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
        mMediaPlayer.setLooping(true);
        if(mVibrator != null) {
            // After a 2000 ms pause it vibrates 800, 500 and 300 ms with pauses between, then
            // repeats from index 5, the last 300 ms vibration, until cancelled.
            mVibrator.vibrate(VIBRATE_PATTERN, 5);
        }
    }

    public void stopMusic(){
        // Stops and resets the player only while it is playing; vibration is cancelled either way.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if(mVibrator != null){
            mVibrator.cancel();
        }
    }

    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
    private void initMusicPlayer() {
        mMediaPlayer = new MediaPlayer();
        try {
            mRingtoneDescriptor = context.getAssets().openFd(RINGTONE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
