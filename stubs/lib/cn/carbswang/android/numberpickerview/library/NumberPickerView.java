package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for NumberPickerView (not served here): a wheel of five rows with the chosen value in
 * the middle, between two lines. Dragging moves the value one step per row dragged, a fling moves
 * it by the fling's speed, and a tap on a row above or below the middle steps towards that row.
 * Each change made by the user reaches the OnValueChangeListener. With the wheel wrapped the value
 * runs on past either end; otherwise it stops there.
 */
public class NumberPickerView extends View {
    private static final int ROWS = 5;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestures;
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener listener;
    private float dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragged = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging down shows the rows above, that is smaller values.
                dragged += distanceY;
                int steps = (int) (dragged / rowHeight());
                if (steps != 0) {
                    dragged -= steps * rowHeight();
                    stepBy(steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // About a tenth of a second of the fling's travel, in rows.
                stepBy(Math.round(-velocityY / 10 / rowHeight()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int row = (int) (e.getY() / rowHeight()) - ROWS / 2;
                stepBy(row);
                return true;
            }
        });
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    /**
     * Sets the value, kept within min and max, without telling the listener.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return Math.max(1, getHeight()) / (float) ROWS;
    }

    /**
     * The value steps away from the current one, wrapped or stopped at the ends, or null for a row
     * past an end of an unwrapped wheel.
     */
    private Integer valueAt(int steps) {
        int count = maxValue - minValue + 1;
        int v = value + steps;
        if (wrapSelectorWheel) {
            return minValue + Math.floorMod(v - minValue, count);
        }
        return v < minValue || v > maxValue ? null : v;
    }

    private void stepBy(int steps) {
        if (steps == 0 || maxValue < minValue) {
            return;
        }
        Integer target = valueAt(steps);
        if (target == null) {
            target = steps < 0 ? minValue : maxValue;
        }
        int old = value;
        value = target;
        invalidate();
        if (old != value && listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    private String textOf(int v) {
        int i = v - minValue;
        if (displayedValues != null && i >= 0 && i < displayedValues.length) {
            return displayedValues[i];
        }
        return String.valueOf(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (120 * density), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getWidth() / 2f;
        canvas.drawLine(0, row * 2, getWidth(), row * 2, linePaint);
        canvas.drawLine(0, row * 3, getWidth(), row * 3, linePaint);
        if (maxValue < minValue) {
            return;
        }
        for (int i = 0; i < ROWS; i++) {
            Integer v = valueAt(i - ROWS / 2);
            if (v == null) {
                continue;
            }
            boolean chosen = i == ROWS / 2;
            textPaint.setColor(chosen ? 0xFF333333 : 0xFFAAAAAA);
            textPaint.setTextSize(row * (chosen ? 0.5f : 0.38f));
            float baseline = row * i + row / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(textOf(v), cx, baseline, textPaint);
        }
    }
}
