package com.jieli.jl_rcsp.task;

/** Stand-in (JieLi RCSP, not served): a TaskListener that does nothing; override what is needed. */
public class SimpleTaskListener implements TaskListener {
    @Override
    public void onBegin() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onCancel(int reason) {
    }
}
