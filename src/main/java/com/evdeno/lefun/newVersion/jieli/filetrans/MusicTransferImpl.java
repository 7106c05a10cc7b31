/*
 * Builds a TransferTask aimed at the device handler of a given SDCardBean and wraps it in a new
 * instance through the static factory createTask, the only place in this class that sets the
 * wrapped task. Afterwards start and cancel forward straight to that task.
 */
package com.evdeno.lefun.newVersion.jieli.filetrans;

import com.jieli.component.utils.ReflectHelper;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

public class MusicTransferImpl {

    private TransferTask transferTask;
    private SDCardBean sdCardBean;
    private long currentTime = 0;
    private String sizeString;

    public static MusicTransferImpl createTask(WatchOpImpl watchOp, SDCardBean sdCardBean, String filePath, TaskListener listener) {
        TransferTask.Param param = new TransferTask.Param();
        param.devHandler = sdCardBean.getDevHandler();
        // The path is left empty here and filled in with setPath only after the listener and test
        // flag have been applied.
        TransferTask transferTask = new TransferTask(watchOp, "", param);
        // Set by reflection through a field name, so the string must match a field that exists on
        // TransferTask.
        ReflectHelper.setFieldValueByName(transferTask, "maxRenameCount", 999);
        transferTask.setListener(listener);
        transferTask.setTest(true);
        transferTask.setPath(filePath);
        MusicTransferImpl task = new MusicTransferImpl();
        task.transferTask = transferTask;
        return task;
    }

    public void start() {
        transferTask.start();
    }

    public void cancel() {
        // transferTask is null only on an instance that did not come from createTask.
        if (transferTask != null) transferTask.cancel((byte) 0);
    }

}
