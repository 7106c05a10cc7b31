package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Stand-in for haibin CalendarView's MonthView (not served here): the grid of a CalendarView's
 * shown month, six weeks of seven days from Sunday, each cell painted by the subclass's hooks:
 * onPreviewHook before each draw, onDrawSelected for the selected day (returning whether its
 * scheme mark is still drawn), onDrawScheme for a day with a scheme, onDrawText for every day.
 * A tap on a cell selects that day.
 */
public abstract class MonthView extends View {
    static final int ROWS = 6;

    protected int mItemWidth;
    protected int mItemHeight;
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CalendarView calendarView;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        // Text sizes and colours here are fixed, unlike the library, where the view takes them
        // from the CalendarView's attributes.
        mCurMonthTextPaint.setColor(0xFF333333);
        mOtherMonthTextPaint.setColor(0xFFBBBBBB);
        mCurDayTextPaint.setColor(0xFF2F80ED);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x502F80ED);
    }

    protected abstract void onPreviewHook();

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.round(ROWS * 48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / ROWS;
        onPreviewHook();
        List<Calendar> days = calendarView.shownDays();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            // Only a non-zero scheme colour counts as a scheme here, unlike the library, whose
            // Calendar.hasScheme() checks the scheme text and scheme list.
            boolean hasScheme = day.getSchemeColor() != 0;
            boolean isSelected = day.isSameDay(calendarView.getSelectedCalendar());
            boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, hasScheme);
            if (hasScheme && drawScheme) onDrawScheme(canvas, day, x, y);
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarView == null || mItemWidth <= 0 || mItemHeight <= 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = Math.min(6, Math.max(0, (int) (event.getX() / mItemWidth)));
            int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() / mItemHeight)));
            calendarView.select(calendarView.shownDays().get(row * 7 + column), true);
        }
        return true;
    }
}
