package com.jieli.jl_rcsp.task;

/** Stand-in (JieLi RCSP, not served): a task's course. */
public interface TaskListener {
    void onBegin();

    /** 0..100 */
    void onProgress(int progress);

    void onFinish();

    void onError(int code, String msg);

    void onCancel(int reason);
}
