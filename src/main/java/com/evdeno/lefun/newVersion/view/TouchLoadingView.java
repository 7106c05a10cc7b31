/*
 * Drives ProgressView's ring with a ValueAnimator that runs from 0 to 1 over FILL_MS while a
 * finger is down. onTouchEvent starts the animator on press and cancels it on release. The
 * animator's end callback empties the ring and calls onPressEnd with whether the fill ran to the
 * end. Subclasses hook in through onPressStart and onPressEnd.
 */
package com.evdeno.lefun.newVersion.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evdeno.lefun.R;

/**
 * A round button to hold: while pressed its ring fills in 1.5 s; when full it reports
 * onPressCompleted. Letting go earlier empties the ring.
 */
public class TouchLoadingView extends ProgressView {
    private static final long FILL_MS = 1500;
    /**
     * The animator of the latest press, or null before the first press.
     */
    private ValueAnimator filling;
    private OnPressCompletedListener listener;

    public TouchLoadingView(Context context) {
        this(context, null);
    }

    public TouchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisc(getResources().getColor(R.color.cl_red), getResources().getString(R.string.utils_hold_to_end));
    }

    public void setOnPressCompletedListener(OnPressCompletedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startFilling();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && filling != null) {
            // cancel() calls onAnimationCancel and then onAnimationEnd, so a release still reaches
            // onPressEnd, with completed false.
            filling.cancel();
        }
        // Returning true for every event, DOWN included, keeps the later UP and CANCEL events
        // coming to this view.
        return true;
    }

    private void startFilling() {
        onPressStart();
        filling = ValueAnimator.ofFloat(0, 1);
        filling.setDuration(FILL_MS);
        filling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Float) animation.getAnimatedValue());
            }
        });
        filling.addListener(new AnimatorListenerAdapter() {
            // Each press gets its own listener and so its own flag, so a cancel on one press does
            // not mark the next.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ring empties on both outcomes; even a full ring drops back to 0 once the
                // animation ends.
                updateProgress(0);
                onPressEnd(!cancelled);
            }
        });
        filling.start();
    }

    /** Called when a press starts. */
    protected void onPressStart() {
    }

    /** Called when the press ends: completed when the ring filled before the finger left. */
    protected void onPressEnd(boolean completed) {
        // A subclass that overrides onPressEnd without calling super, as RoundAnimationView does,
        // never reaches this listener.
        if (completed && listener != null) {
            listener.onPressCompleted();
        }
    }

    public interface OnPressCompletedListener {
        void onPressCompleted();
    }
}
