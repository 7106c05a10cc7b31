/*
 * Draws a spinner of twelve fading spokes. A one-second, endlessly repeating animator turns them
 * one spoke per step. start builds the animator once and then reuses it, and detaching from the
 * window cancels it.
 */
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for QMUI's QMUILoadingView (the real one reads QMUI's own R, whose resources don't link
 * here; see QMUIDisplayHelper): twelve spokes fading round a circle, turning one spoke a step while
 * started.
 */
public class QMUILoadingView extends View {
    private static final int SPOKES = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int step;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, SPOKES - 1);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    step = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This stub is always 32dp and grey, because the attributes go only to View; QMUI's own
        // view reads its size and colour from its attributes.
        int size = QMUIDisplayHelper.dp2px(getContext(), 32);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStrokeWidth(radius / 6);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(step * 360f / SPOKES);
        for (int i = 0; i < SPOKES; i++) {
            // The leading spoke is darkest; those behind it fade out.
            paint.setColor(((255 * (i + 1) / SPOKES) << 24) | 0x808080);
            canvas.drawLine(0, -radius / 2, 0, -radius + paint.getStrokeWidth() / 2, paint);
            canvas.rotate(360f / SPOKES);
        }
        canvas.restore();
    }
}
