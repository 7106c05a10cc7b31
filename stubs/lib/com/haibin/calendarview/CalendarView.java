package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin CalendarView's CalendarView (not served here): shows one month as a grid
 * painted by a MonthView, the class named in the layout attribute month_view (made with its
 * (Context) constructor), else a plain one. It opens on the current month with today selected.
 * Selecting a day (by a tap, or by scrolling to it) tells the select listener; showing another
 * month tells the month listener. No range is set, so no day is out of range.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthViewClass = attrs.getAttributeValue(i);
        }
        if (monthViewClass == null || monthViewClass.isEmpty()) {
            monthView = new DefaultMonthView(context);
        } else {
            try {
                monthView = (MonthView) Class.forName(monthViewClass, true, context.getClassLoader())
                        .getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("month_view " + monthViewClass + " can't be made", e);
            }
        }
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = now.get(java.util.Calendar.YEAR);
        shownMonth = now.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Shows the month of the day (month 1 to 12) and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    public void scrollToCurrent() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        scrollToCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Shows the next month; the selected day stays. */
    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownYear, shownMonth + 1);
    }

    /** Shows the previous month; the selected day stays. */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownYear, shownMonth - 1);
    }

    void select(Calendar day, boolean isClick) {
        showMonth(day.getYear(), day.getMonth());
        selected = day(day.getYear(), day.getMonth(), day.getDay());
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
    }

    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        if (year == shownYear && month == shownMonth) return;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    /** The grid's days: six weeks from the Sunday on or before the shown month's first day. */
    List<Calendar> shownDays() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < MonthView.ROWS * 7; i++) {
            days.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The day, a day past the month's end counting on into the next. */
    private Calendar day(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
        java.util.Calendar now = java.util.Calendar.getInstance();
        boolean today = year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
        return new Calendar(year, month, day, today, year == shownYear && month == shownMonth);
    }

    /** The plain month view: a disc behind the selected day, today's number in colour. */
    static class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onPreviewHook() {
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            Paint mark = new Paint();
            mark.setColor(calendar.getSchemeColor());
            canvas.drawRect(x + mItemWidth * 0.3f, y + mItemHeight - 4, x + mItemWidth * 0.7f, y + mItemHeight, mark);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint = calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            float baseline = y + mItemHeight / 2f - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, baseline, paint);
        }
    }
}
