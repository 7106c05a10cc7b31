/*
 * Each setter stores its value and invalidates. onDraw paints the background rounded rect, then
 * clips to that same shape, so the plain fill takes rounded ends too.
 */
package npwidget.nopointer.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for npwidget's NpRectProgressView (not served here): a horizontal bar filled from the
 * left by the progress (0 to 1, clamped) over its background; in round mode the ends are half
 * circles.
 */
public class NpRectProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int bgColor = 0xFFEEEEEE;
    private int progressColor = 0xFF2F80ED;
    private boolean useRoundMode;

    public NpRectProgressView(Context context) {
        this(context, null);
    }

    public NpRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setUseRoundMode(boolean round) {
        useRoundMode = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bar = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = useRoundMode ? bar.height() / 2 : 0;
        paint.setColor(bgColor);
        canvas.drawRoundRect(bar, radius, radius, paint);
        Path shape = new Path();
        shape.addRoundRect(bar, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(shape);
        paint.setColor(progressColor);
        canvas.drawRect(bar.left, bar.top, bar.left + bar.width() * progress, bar.bottom, paint);
        canvas.restore();
    }
}
