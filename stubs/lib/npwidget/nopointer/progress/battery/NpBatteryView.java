package npwidget.nopointer.progress.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for npwidget's NpBatteryView (not served here): a battery outline with its cap, filled
 * by the charge (0 to 100, clamped), green above 20 and red from 20 down. Show type 0 lies it
 * down with the cap on the right, filling from the left; any other stands it up with the cap on
 * top, filling from the bottom.
 */
public class NpBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int showType;
    private int batteryValue;
    private float borderRadius;

    public NpBatteryView(Context context) {
        this(context, null);
    }

    public NpBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setBatteryValue(int value) {
        batteryValue = Math.max(0, Math.min(100, value));
    }

    /** Corner radius of the outline, in px. */
    public void setBatteryBorderRadius(float radius) {
        borderRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float border = getResources().getDisplayMetrics().density * 1.5f;
        boolean lying = showType == 0;
        float cap = (lying ? w : h) * 0.08f;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        RectF body = lying ? new RectF(0, 0, w - cap, h) : new RectF(0, cap, w, h);
        body.inset(border / 2, border / 2);
        paint.setColor(0xFF888888);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(lying ? new RectF(w - cap, h * 0.3f, w, h * 0.7f) : new RectF(w * 0.3f, 0, w * 0.7f, cap), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        canvas.drawRoundRect(body, borderRadius, borderRadius, paint);

        RectF fill = new RectF(body);
        fill.inset(border * 1.5f, border * 1.5f);
        if (lying) {
            fill.right = fill.left + fill.width() * batteryValue / 100f;
        } else {
            fill.top = fill.bottom - fill.height() * batteryValue / 100f;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(batteryValue > 20 ? 0xFF43A047 : 0xFFE53935);
        canvas.drawRect(fill, paint);
        canvas.restore();
    }
}
