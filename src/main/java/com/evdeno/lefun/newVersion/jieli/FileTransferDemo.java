/*
 * Wraps one TransferTask, built from the given RcspOpImpl and path with default parameters, and
 * registers itself as that task's listener so the callbacks below receive its events.
 */
package com.evdeno.lefun.newVersion.jieli;

import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

public class FileTransferDemo implements TaskListener {

    private TransferTask task;

    public FileTransferDemo(RcspOpImpl opImpl, String path) {
        TransferTask.Param param = new TransferTask.Param();
        task = new TransferTask(opImpl, path, param);
        task.setListener(this);
    }


    public void start() {
        // Both start and cancel check isRun first, so a second start while running, or a cancel
        // while idle, does nothing.
        if (task.isRun()) return;
        task.start();
    }

    public void cancel() {
        if (!task.isRun()) return;
        task.cancel((byte) 0);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onCancel(int reason) {

    }

    @Override
    public void onError(int errCode, String msg) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish() {

    }

}
