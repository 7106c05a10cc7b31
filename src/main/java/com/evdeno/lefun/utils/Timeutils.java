package com.evdeno.lefun.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * A running timer shown in a TextView as HH:MM:SS. It counts whole seconds on the main thread;
 * getCount may be read from any thread.
 */
public class Timeutils {
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile long count = 0;
    private volatile boolean pause = false;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            show();
            handler.postDelayed(this, 1000);
        }
    };

    public Timeutils(TextView textView) {
        this.textView = textView;
    }

    /** Starts counting from 0. */
    public void startTimer() {
        handler.removeCallbacks(tick);
        count = 0;
        pause = false;
        running = true;
        show();
        handler.postDelayed(tick, 1000);
    }

    /** Pauses a running timer, or resumes a paused one. */
    public void puseTimer() {
        if (!running) {
            return;
        }
        pause = !pause;
        handler.removeCallbacks(tick);
        if (!pause) {
            handler.postDelayed(tick, 1000);
        }
    }

    /** Stops counting; the count stays readable. */
    public void stopTimer() {
        handler.removeCallbacks(tick);
        running = false;
        pause = false;
    }

    public boolean isPause() {
        return pause;
    }

    /** Seconds counted. */
    public long getCount() {
        return count;
    }

    private void show() {
        textView.setText(String.format(Locale.US, "%02d:%02d:%02d", count / 3600, count / 60 % 60, count % 60));
    }
}
