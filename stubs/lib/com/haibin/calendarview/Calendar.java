package com.haibin.calendarview;

/**
 * Stand-in for haibin CalendarView's Calendar (not served here): one day cell of the month grid,
 * month 1 to 12; current month means the month the grid shows. A day with a scheme colour other
 * than 0 gets the month view's scheme mark (none is given one here).
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentDay;
    private final boolean currentMonth;
    private int schemeColor;

    Calendar(int year, int month, int day, boolean currentDay, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Whether this is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }
}
