package com.github.iielse.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for iielse's SwitchView (not served here): a switch that draws a green track with the
 * knob on the right when opened and a grey track with the knob on the left when closed. A click
 * toggles it first and then reaches the click listener, which reads the new state with
 * isOpened().
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(h, w / 2);
        float left = getPaddingLeft() + (w - 2 * side) / 2;
        float top = getPaddingTop() + (h - side) / 2;
        track.set(left, top, left + 2 * side, top + side);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, side / 2, side / 2, paint);
        float radius = side / 2 - side / 12;
        float cx = opened ? track.right - side / 2 : track.left + side / 2;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
