package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

import java.io.File;

/**
 * Stand-in for JieLi's file transfer task (not served): sends the phone's file at path to a
 * storage of the watch (Param.devHandler; the watch keeps it in the storage's /DOWNLOAD), in
 * RcspOpImpl's packets. When the name is taken it tries "NAME(1).EXT", "NAME(2).EXT"... up to
 * maxRenameCount times.
 */
public class TransferTask {
    public static final int ERR_FILE = WatchOpImpl.ERR_FILE, ERR_NAME_TAKEN = 3, ERR_BUSY = 0x11;
    private final RcspOpImpl op;
    private final Param param;
    private String path;
    private TaskListener listener;
    private boolean test;
    private int maxRenameCount = 0;
    private boolean run;
    private boolean cancelled;

    public static class Param {
        /** The storage's handler (SDCardBean.getDevHandler). */
        public int devHandler;
    }

    public TransferTask(RcspOpImpl op, String path, Param param) {
        this.op = op;
        this.path = path;
        this.param = param;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** A test transfer (kept for the caller; the stand-in sends the same). */
    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isRun() {
        return run;
    }

    public void start() {
        if (run) {
            listener.onError(ERR_BUSY, "already running");
            return;
        }
        byte[] file = WatchOpImpl.read(new File(path));
        if (file == null) {
            listener.onError(ERR_FILE, "can't read " + path);
            return;
        }
        run = true;
        cancelled = false;
        listener.onBegin();
        send(file, new File(path).getName(), 0);
    }

    private void send(byte[] file, String name, int renames) {
        op.sendFile(param.devHandler, renamed(name, renames), file, p -> {
            if (!cancelled) {
                listener.onProgress((int) p);
            }
        }, (st, data) -> {
            if (cancelled) {
                return;
            }
            if (st == ERR_NAME_TAKEN && renames < maxRenameCount) {
                send(file, name, renames + 1);
                return;
            }
            run = false;
            if (st == 0) {
                listener.onFinish();
            } else {
                listener.onError(st, "the watch did not take " + name);
            }
        });
    }

    private static String renamed(String name, int n) {
        if (n == 0) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name + "(" + n + ")" : name.substring(0, dot) + "(" + n + ")" + name.substring(dot);
    }

    /** Stops taking the transfer's results; the listener hears onCancel(reason). */
    public void cancel(byte reason) {
        if (run) {
            run = false;
            cancelled = true;
            listener.onCancel(reason);
        }
    }
}
