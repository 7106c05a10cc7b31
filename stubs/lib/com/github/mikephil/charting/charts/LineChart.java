package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): draws each line data set as a line
 * between its entries (straight, or curved in HORIZONTAL_BEZIER mode), the area under it filled
 * with its drawable or a faint line colour when set, and a circle (with a white hole if set) at
 * each entry; a tap marks the nearest x with a vertical line in the highlight colour.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0;
    }

    @Override
    protected float[] dataYRange(float[] bounds) {
        return new float[]{bounds[2], bounds[3]};
    }

    @Override
    protected float clipSlack() {
        return dp(6);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = px(entries.get(i).getX());
                float y = py(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = (prevX + x) / 2;
                    line.cubicTo(cx, prevY, cx, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path area = new Path(line);
                area.lineTo(prevX, content.bottom);
                area.lineTo(px(entries.get(0).getX()), content.bottom);
                area.close();
                Drawable fill = set.getFillDrawable();
                if (fill != null) {
                    canvas.save();
                    canvas.clipPath(area);
                    fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    fill.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawPath(area, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            // The whole line is stroked in the set's first colour, whereas MPAndroidChart, in
            // linear mode with several colours set, draws each segment in its own entry's colour.
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);

            float radius = dp(set.getCircleRadius());
            if (radius <= 0) continue;
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), radius / 2, paint);
                }
            }
        }
    }

    /**
     * This stub draws only a vertical line, in the first data set's highlight colour.
     * MPAndroidChart by default also draws a horizontal line through the highlighted value, in the
     * highlighted set's colour.
     */
    @Override
    protected void drawHighlight(Canvas canvas, float x) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(mData.getDataSets().get(0).getHighLightColor());
        canvas.drawLine(px(x), content.top, px(x), content.bottom, paint);
    }
}
