package libs.tjd_module_base.util.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date arithmetic of the history screens: their week, month and year ranges, and the
 * sleep day shown as the day after the record.
 */
public class DateTimeUtilsTest {
    private static Date day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
    }

    @Test
    public void historyRanges() throws Exception {
        Date now = day("2024-03-01 08:30:00");
        // BaseChartHistoryActivity: a week back over February's leap day, a month, eleven months.
        assertEquals("2024-02-24", DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate(now, -6)));
        assertEquals("2024-01-31", DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate(now, -30)));
        assertEquals("2023-04-01", DateTimeUtils.formatDate(DateTimeUtils.getTheMonthAfterDate(now, -11)));
        // A month back from the 31st lands on the month's last day.
        assertEquals("2024-02-29", DateTimeUtils.formatDate(DateTimeUtils.getTheMonthAfterDate(day("2024-03-31 00:00:00"), -1)));

        // The sleep card and SleepItemHistoryActivity move a picked day across month and year ends.
        assertEquals("2024-01-01", DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", "2023-12-31", 1)));
        assertEquals("2024-02-29", DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", "2024-03-01", -1));
        assertEquals("2024-03-05", DateTimeUtils.formatDate("2024-03-05 23:59:59"));

        // The sport card's duration, across midnight.
        assertEquals("01:02:03", DateTimeUtils.getTimeDuration("2024-03-01 23:30:00", "2024-03-02 00:32:03"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnparseableDayThrowsUnchecked() {
        DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", "03/01/2024", 1);
    }
}
