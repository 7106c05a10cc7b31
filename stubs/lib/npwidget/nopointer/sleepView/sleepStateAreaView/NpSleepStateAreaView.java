/*
 * Parts are placed by time: partBounds scales each part's start offset and length (minutes times
 * sixty) against the span from the first entry's start to the last entry's end, floored at one
 * second. It uses the area onDraw last set, so touches before any draw meet an empty area and fall
 * through. Entries must be in start order to fit. A new bean clears the selection, and a touch
 * selects again only on a different part.
 */
package npwidget.nopointer.sleepView.sleepStateAreaView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import npwidget.nopointer.sleepView.NpSleepEntry;

/**
 * Stand-in for npwidget's NpSleepStateAreaView (not served here): draws the sleep parts of its
 * bean as coloured areas along time, from the first part's start (left) to the last part's end
 * (right), with the left and right texts under the ends. With clicks enabled, touching a part
 * selects it: the callback is told, the part is overlaid and edged in the select colour, and the
 * callback's text for it is drawn above.
 */
public class NpSleepStateAreaView extends View {

    public interface PartSelectCallback {
        void onSelect(int position, NpSleepEntry npSleepEntry);

        /** The text shown above the selected part. */
        String drawText(NpSleepEntry npSleepEntry);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private NpSleepStateAreaBean bean;
    private PartSelectCallback partSelectCallback;
    private int selected = -1;

    public NpSleepStateAreaView(Context context) {
        this(context, null);
    }

    public NpSleepStateAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNpStateBean(NpSleepStateAreaBean bean) {
        this.bean = bean;
        selected = -1;
        invalidate();
    }

    public void setPartSelectCallback(PartSelectCallback callback) {
        partSelectCallback = callback;
    }

    private boolean hasParts() {
        return bean != null && bean.getDataList() != null && !bean.getDataList().isEmpty();
    }

    /** The left and right x of part i in the area last drawn. */
    private float[] partBounds(int i) {
        List<NpSleepEntry> list = bean.getDataList();
        long start = list.get(0).getStartTime();
        NpSleepEntry last = list.get(list.size() - 1);
        float span = Math.max(1, last.getStartTime() + last.getDuration() * 60L - start);
        NpSleepEntry e = list.get(i);
        float left = area.left + (e.getStartTime() - start) / span * area.width();
        return new float[]{left, left + e.getDuration() * 60f / span * area.width()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasParts()) return;
        paint.setTextSize(bean.getLeftRightTextSize());
        float textH = paint.getFontSpacing();
        float bottom = getHeight() - getPaddingBottom();
        area.set(getPaddingLeft(), getPaddingTop() + textH, getWidth() - getPaddingRight(), bottom - textH);
        paint.setStyle(Paint.Style.FILL);
        List<NpSleepEntry> list = bean.getDataList();
        for (int i = 0; i < list.size(); i++) {
            float[] x = partBounds(i);
            paint.setColor(list.get(i).getColor());
            canvas.drawRect(x[0], area.top, x[1], area.bottom, paint);
        }
        float baseline = bottom - paint.descent();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(bean.getLeftTextColor());
        canvas.drawText(bean.getLeftText(), area.left, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(bean.getRightTextColor());
        canvas.drawText(bean.getRightText(), area.right, baseline, paint);

        if (selected < 0 || selected >= list.size()) return;
        float[] x = partBounds(selected);
        paint.setColor(bean.getSelectPartRectColor());
        canvas.drawRect(x[0], area.top, x[1], area.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bean.getClipLineWidth());
        paint.setColor(bean.getSelectPartRectColor() | 0xFF000000);
        canvas.drawLine(x[0], area.top, x[0], area.bottom, paint);
        canvas.drawLine(x[1], area.top, x[1], area.bottom, paint);
        String text = partSelectCallback == null ? null : partSelectCallback.drawText(list.get(selected));
        if (text != null && !text.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            float half = paint.measureText(text) / 2;
            float cx = Math.max(area.left + half, Math.min(area.right - half, (x[0] + x[1]) / 2));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, area.top - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasParts() || !bean.isEnableClickPart() || area.width() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            List<NpSleepEntry> list = bean.getDataList();
            for (int i = 0; i < list.size(); i++) {
                float[] x = partBounds(i);
                if (event.getX() >= x[0] && event.getX() < x[1] && i != selected) {
                    selected = i;
                    if (partSelectCallback != null) partSelectCallback.onSelect(i, list.get(i));
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }
}
