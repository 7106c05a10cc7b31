package libs.tjd_module_base.util.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date arithmetic of the history screens. Dates are local time; the day form is yyyy-MM-dd and a
 * time is yyyy-MM-dd HH:mm:ss. A string that does not parse throws IllegalArgumentException.
 */
public class DateTimeUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return date moved by day days (negative: earlier), time of day kept
     */
    public static Date getTheDayAfterDate(Date date, int day) {
        return add(date, Calendar.DAY_OF_MONTH, day);
    }

    /**
     * @return the date in pattern moved by day days, in the same pattern
     */
    public static String getTheDayAfterDate(String pattern, String date, int day) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(getTheDayAfterDate(parse(format, date), day));
    }

    /**
     * @return date moved by month months; a day past the end of the month becomes its last day
     */
    public static Date getTheMonthAfterDate(Date date, int month) {
        return add(date, Calendar.MONTH, month);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DAY, Locale.US).format(date);
    }

    /**
     * @return the day of a date or time string, as yyyy-MM-dd
     */
    public static String formatDate(String date) {
        return formatDate(parse(new SimpleDateFormat(DAY, Locale.US), date));
    }

    /**
     * @return the time from start to end as HH:mm:ss (hours go past 24)
     */
    public static String getTimeDuration(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        long seconds = (parse(format, end).getTime() - parse(format, start).getTime()) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static Date parse(SimpleDateFormat format, String date) {
        try {
            return format.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + date, e);
        }
    }
}
