package npwidget.nopointer.combinationControl.date.dateType;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.lefun.R;

import npwidget.nopointer.combinationControl.date.NpDateType;

/**
 * Stand-in for npwidget's NpDateTypeSelectView (not served here): a row of four tabs, day, week,
 * month and year, each a text over an underline. The selected tab's text is bold and coloured and
 * its line coloured (the others' lines transparent); a tap on a tab selects it and tells the
 * callback. The tabs carry the ids date_type_day/week/month/year and the first three lines
 * date_type_day_line/week_line/month_line, so that the app can hide them. Day is selected at first.
 */
public class NpDateTypeSelectView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF2F80ED;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int[] TAB_IDS = {R.id.date_type_day, R.id.date_type_week, R.id.date_type_month, R.id.date_type_year};
    private static final int[] LINE_IDS = {R.id.date_type_day_line, R.id.date_type_week_line, R.id.date_type_month_line, View.NO_ID};
    private static final String[] DEFAULT_TEXTS = {"Day", "Week", "Month", "Year"};

    private final TextView[] texts = new TextView[4];
    private final View[] lines = new View[4];
    private NpDateType selected = NpDateType.DAY;
    private NpDateTypeSelectCallback callback;

    public NpDateTypeSelectView(Context context) {
        this(context, null);
    }

    public NpDateTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            final NpDateType type = NpDateType.values()[i];
            LinearLayout tab = new LinearLayout(context);
            tab.setId(TAB_IDS[i]);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            texts[i] = new TextView(context);
            texts[i].setText(DEFAULT_TEXTS[i]);
            texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.addView(texts[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            lines[i] = new View(context);
            lines[i].setId(LINE_IDS[i]);
            LayoutParams lineParams = new LayoutParams(dp(24), dp(2));
            lineParams.topMargin = dp(4);
            tab.addView(lines[i], lineParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = type;
                    refresh();
                    if (callback != null) callback.onSelect(type);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    /** The tab texts in the order day, week, month, year. */
    public void setDayWeekMonthYearText(String[] dayWeekMonthYear) {
        for (int i = 0; i < 4 && i < dayWeekMonthYear.length; i++) texts[i].setText(dayWeekMonthYear[i]);
    }

    public void setDateTypeSelectCallback(NpDateTypeSelectCallback callback) {
        this.callback = callback;
    }

    private void refresh() {
        for (int i = 0; i < 4; i++) {
            boolean on = selected.ordinal() == i;
            texts[i].setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
            texts[i].setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            lines[i].setBackgroundColor(on ? SELECTED_COLOR : 0);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
