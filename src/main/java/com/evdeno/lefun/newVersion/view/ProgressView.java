package com.evdeno.lefun.newVersion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdeno.lefun.R;

/**
 * A progress ring: a grey track with the done part (0..1) drawn over it clockwise from the top,
 * around a centre disc and a word when the subclass gives them.
 */
public class ProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress = 0;
    private String word;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.grey_200));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.home_card_sport));
        discPaint.setColor(0);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the done part, 0..1, and redraws. */
    public void updateProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /** A filled disc inside the ring with a word on it, for a ring that works as a button. */
    protected void setDisc(int color, String word) {
        discPaint.setColor(color);
        this.word = word;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawCircle(ring.centerX(), ring.centerY(), ring.width() / 2 - 2 * inset, discPaint);
        canvas.drawOval(ring, trackPaint);
        canvas.drawArc(ring, -90, 360 * progress, false, progressPaint);
        if (word != null) {
            canvas.drawText(word, ring.centerX(), ring.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
