package com.melroRen.tjdmain.contr;

import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.L4M;

/**
 * A measurement on the watch (L4Command.Measure, frames 0F@tt of BtPP_CH), told to the screen's
 * listener on the main thread: OnErr("Connect", "WrongConnection" | "AreSynchronized" |
 * "ConnectLater") when it can't start, OnOpen("OpenStart") when asked, OnOpen("OpenOK") when the
 * watch measures, then OnData("ResultData", value) or OnData("Fail", frame or "TimerOut"). It
 * takes the screen's result slot (L4M.SetResultListener) while it runs.
 */
class HealthMeasure {
    interface Events {
        void OnErr(String event, String info);

        void OnOpen(String event);

        void OnData(String event, String data);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int kind = 0;
    private static Events events = null;

    private static final L4M.BTResultListenr result = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String type, String state, Object data) {
            Events ev = events;
            if (ev == null) {
                return;
            }
            if (type.equals("ERROR") && state.equals("TIMEOUT")) {
                end(ev, "Fail", "TimerOut");
            } else if (type.equals("0F@0" + kind) && state.length() >= 12) {
                int status = Integer.parseInt(state.substring(8, 10), 16);
                if (status == 1) {
                    post(() -> ev.OnOpen("OpenOK"));
                } else if (status == 2) {
                    int value = Integer.parseInt(state.substring(10, 12), 16);
                    // Blood pressure as "low/high", like Health_HeartBldPrs.BloodPrsData.
                    end(ev, "ResultData", state.length() >= 14
                            ? Integer.parseInt(state.substring(12, 14), 16) + "/" + value : String.valueOf(value));
                } else {
                    end(ev, "Fail", state);
                }
            }
        }
    };

    static synchronized void start(int measureKind, Events ev) {
        kind = measureKind;
        events = ev;
        L4M.SetResultListener(result);
        int sent = L4Command.Measure(measureKind, true);
        if (sent != 0) {
            events = null;
            String info = sent == -2 ? "AreSynchronized" : sent == -1 ? "ConnectLater" : "WrongConnection";
            post(() -> ev.OnErr("Connect", info));
        } else {
            post(() -> ev.OnOpen("OpenStart"));
        }
    }

    /** Stops a measurement of the kind that still runs; its listener hears nothing more. */
    static synchronized void forceClose(int measureKind) {
        if (events != null && kind == measureKind) {
            events = null;
            L4Command.Measure(measureKind, false);
        }
    }

    private static synchronized void end(Events ev, String event, String data) {
        if (events != ev) {
            return;
        }
        events = null;
        post(() -> ev.OnData(event, data));
    }

    private static void post(Runnable r) {
        main.post(r);
    }
}
