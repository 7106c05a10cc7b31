/*
 * Custom month grid for a calendar view, drawn cell by cell through the MonthView base's
 * overrides. The selected day gets a filled primary-colour circle. Today gets a circle too,
 * primary when selected and black otherwise. Days with a scheme get a short coloured bar on the
 * cell's bottom edge. Day numbers are centred in each cell at 13dp, white over a circle and black
 * elsewhere.
 */
package com.evdeno.lefun.newVersion.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;

public class CustomMonthView extends MonthView {
    /**
     * Fill paint for scheme bars; its colour is reset from each day's scheme colour before every
     * bar.
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Radius of the selected and today circles; the 10 here is replaced by 20dp in the
     * constructor.
     */
    private int currentDayRadius = 10;
    private int markRectW;
    private int markRectH;

    public CustomMonthView(Context context) {
        super(context);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFF333333);
        mSchemeBasicPaint.setFakeBoldText(true);
        markRectW = dipToPx(20);
        markRectH = dipToPx(2);
        currentDayRadius = dipToPx(20);
    }

    @Override
    protected void onPreviewHook() {
        mCurMonthTextPaint.setTextSize(dipToPx(13));
        mOtherMonthTextPaint.setTextSize(dipToPx(13));
        mCurDayTextPaint.setTextSize(dipToPx(13));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Cell centre: (x + x + w) / 2 is x + w / 2, so x = 100 and mItemWidth = 60 give cx = 130.
        int cx = (x + x + mItemWidth) / 2;
        int cy = (y + y + mItemHeight) / 2;
        canvas.drawCircle(cx, cy, currentDayRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        int cx = (x + x + mItemWidth) / 2;
        // The bar sits on the cell's bottom edge, spanning cy - markRectH to cy, and is centred
        // horizontally on cx.
        int cy = y + mItemHeight;
        RectF rectF = new RectF(cx - markRectW / 2, cy - markRectH, cx + markRectW / 2, cy);
        canvas.drawRect(rectF, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = (x + x + mItemWidth) / 2;
        int cy = (y + y + mItemHeight) / 2;
        // Today always gets a circle so its white number stays readable; selection only picks
        // primary colour over black.
        if (isSelected && calendar.isCurrentDay()) {
            mSelectedPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
            canvas.drawCircle(cx, cy, currentDayRadius, mSelectedPaint);
        } else if (!isSelected && calendar.isCurrentDay()) {
            mSelectedPaint.setColor(getContext().getResources().getColor(R.color.black_color));
            canvas.drawCircle(cx, cy, currentDayRadius, mSelectedPaint);
        }
        Rect rect = new Rect(cx - mItemWidth / 2, cy - mItemHeight / 2, cx + (mItemWidth / 2), cy + mItemHeight / 2);
        if (calendar.isCurrentDay()) {
            mCurDayTextPaint.setColor(Color.WHITE);
            Paint.FontMetricsInt fontMetrics = mCurDayTextPaint.getFontMetricsInt();
            // Centres the text box vertically: with rect top 0, bottom 100, metrics top -30 and
            // bottom 8, the baseline is (100 + 0 - 8 + 30) / 2 = 61.
            int baselineY = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);
        } else {
            if (isSelected) {
                // White because onDrawSelected has already painted a circle behind the selected
                // day; this colour only reaches current-month days, since other-month days use
                // mOtherMonthTextPaint, which is not recoloured here.
                mCurMonthTextPaint.setColor(Color.WHITE);
            } else {
                mCurMonthTextPaint.setColor(Color.BLACK);
            }
            if (calendar.isCurrentMonth()) {
                Paint.FontMetricsInt fontMetrics = mCurMonthTextPaint.getFontMetricsInt();
                int baselineY = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
            } else {
                Paint.FontMetricsInt fontMetrics = mOtherMonthTextPaint.getFontMetricsInt();
                int baselineY = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            }
        }
    }

    private int dipToPx(int dip) {
        return QMUIDisplayHelper.dp2px(getContext(), dip);
    }
}
