package com.evdeno.lefun.newVersion.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdeno.lefun.R;

/**
 * The hold-to-unlock ring: a press reports OnRecordStartClick, and its end reports OnFinish with
 * task 1 when the ring filled (unlock) or 0 when the finger left before.
 */
public class RoundAnimationView extends TouchLoadingView {
    private OnRecordListener listener;

    public RoundAnimationView(Context context) {
        this(context, null);
    }

    public RoundAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisc(getResources().getColor(R.color.blue), getResources().getString(R.string.utils_hold_to_unlock));
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPressStart() {
        if (listener != null) {
            listener.OnRecordStartClick();
        }
    }

    @Override
    protected void onPressEnd(boolean completed) {
        if (listener != null) {
            listener.OnFinish(completed ? 1 : 0);
        }
    }

    public interface OnRecordListener {
        void OnFinish(int taskid);

        void OnRecordStartClick();
    }
}
