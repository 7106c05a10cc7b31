package com.evdeno.lefun.newVersion.view.picker;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The items of the app's pickers. Where a caller stores the chosen index, the order of the items
 * is the meaning of the index, as noted at each list.
 */
public class PickerDataUtils {

    private static List<String> strings(int... ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) {
            list.add(Applct.getInstance().getString(id));
        }
        return list;
    }

    private static List<String> range(int from, int to, int step) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /** The plan's repeat, index = PlanEm: every minute, day, week, month. */
    public static List<String> getPlanRemindRepeat() {
        return strings(R.string.utils_repeat_minute, R.string.utils_repeat_day, R.string.utils_repeat_week,
                R.string.utils_repeat_month);
    }

    /** Whole kilograms 20..200, or whole pounds 44..440. */
    public static List<String> getWeightShowItems(boolean metric) {
        return metric ? range(20, 200, 1) : range(44, 440, 1);
    }

    /** Index 0 male, 1 female. */
    public static List<String> getSexItems() {
        return strings(R.string.strId_male, R.string.strId_female);
    }

    /** Whole centimetres 35..250: index 135 is 170 cm. */
    public static List<String> getHeightCMShowItems() {
        return range(35, 250, 1);
    }

    public static List<String> getHeightFtShowItems() {
        return range(1, 8, 1);
    }

    public static List<String> getHeightInShowItems() {
        return range(0, 11, 1);
    }

    /** Index 0 24-hour, 1 12-hour: the watch's time-format code. */
    public static List<String> getTimeFormatShowItems() {
        return strings(R.string.strId_time24, R.string.strId_time12);
    }

    /** Index 0 metric, 1 imperial: the watch's unit code. */
    public static List<String> getUnitItems() {
        return strings(R.string.Metric, R.string.Imperial);
    }

    /** Reminder intervals in minutes, 30..240. */
    public static List<String> getTimeSpaceShowItems() {
        return range(30, 240, 30);
    }

    /** Where the wallpaper dial shows the time: index 0 top, 1 bottom. */
    public static List<String> getTimePositionItems() {
        return strings(R.string.utils_top, R.string.utils_bottom);
    }

    /** What the wallpaper dial shows above and below the time: none, date, sleep, heart rate, steps. */
    public static List<String> getTimeUpDownItems() {
        return strings(R.string.strId_wu, R.string.utils_date, R.string.strId_sleep, R.string.strId_hear_rate,
                R.string.strId_step);
    }

    /** Real-time heart-rate measuring intervals in minutes. */
    public static List<String> getRealtimeHrSpaceShowItems() {
        return Arrays.asList("5", "10", "15", "20", "30", "60");
    }

    /** The index of the value among numeric items, or 0 when it isn't one. */
    public static int getIndex(List<String> items, int value) {
        return Math.max(items.indexOf(String.valueOf(value)), 0);
    }
}
