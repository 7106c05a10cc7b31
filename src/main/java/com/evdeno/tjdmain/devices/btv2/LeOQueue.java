package com.evdeno.tjdmain.devices.btv2;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Paces the frames of a multi-frame message: the first goes out delayMs after it is posted, each
 * next one delayMs after the previous write succeeded (Ex_NextDo), or timeoutMs after it was sent
 * when no success comes.
 */
public class LeOQueue {
    private final LinkedList<String> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OutDataCB outDataCB;
    private boolean running = false;
    private int delayMs = 300;
    private int timeoutMs = 3000;

    public interface OutDataCB {
        int outdata(String data);
    }

    public void SetOutDataCB(OutDataCB cb) {
        outDataCB = cb;
    }

    public synchronized void post_OData(String data, int delay, int timeout) {
        queue.add(data);
        delayMs = delay;
        timeoutMs = timeout;
        if (!running) {
            running = true;
            handler.postDelayed(sendNext, delayMs);
        }
    }

    public synchronized int getSize() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
        running = false;
        handler.removeCallbacks(sendNext);
    }

    /** The last frame was written: the next one follows after the delay. */
    public synchronized void Ex_NextDo() {
        if (running) {
            handler.removeCallbacks(sendNext);
            handler.postDelayed(sendNext, delayMs);
        }
    }

    private final Runnable sendNext = new Runnable() {
        @Override
        public void run() {
            String data;
            synchronized (LeOQueue.this) {
                data = queue.poll();
                if (data == null) {
                    running = false;
                    return;
                }
                handler.postDelayed(sendNext, timeoutMs);
            }
            if (outDataCB != null) {
                outDataCB.outdata(data);
            }
        }
    };
}
