/*
 * Date picker that returns one day as "yyyy-MM-dd". An optional "date" extra in the same format
 * sets the header and scrolls the calendar there; otherwise the current month is shown. Paging
 * rewrites the header to year-month, and selecting a day after today shows a toast and scrolls
 * back to the current date. The title-bar confirm button formats the selected day and finishes
 * with RESULT_OK and a "dateStr" extra.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.views.Vw_Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class ChoiceDateActivity extends NewTitleActivity{
    /**
     * The caller's date as received, or null when none was passed.
     */
    String date = null;
    @BindView(R.id.history_data_calendarView) CalendarView mCalendarView;
    @BindView(R.id.history_data_select_date_tv) TextView healthDataDateTv;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.select_date);
        titleBar.setRightText(R.string.strId_ensure);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = mCalendarView.getSelectedCalendar();
                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();
                // Year is printed as is, month and day zero-padded to two digits, so month 5 and
                // day 7 give "-05-07" after the year.
                String dateStr = String.format("%d-%02d-%02d",year,month,day);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Parsing acts as a check; on ParseException nothing is returned and the
                    // picker stays open.
                    sdf.parse(dateStr);
                    TJDLog.log("calendarlog", "ChoiceDateActivity---返回日期---dateStr---"+dateStr);
                    Intent intent = new Intent().putExtra("dateStr",dateStr);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        if(getIntent() != null && getIntent().getStringExtra("date") != null){
            date = getIntent().getStringExtra("date");
            TJDLog.log("calendarlog", "ChoiceDateActivity---收到日期---date---"+date);
            healthDataDateTv.setText(date);
            // Requires exactly three dash-separated numeric parts, year first, as produced by the
            // confirm handler and BaseItemsHistoryActivity.
            String[] yearMonthDayStr = date.split("-");
            mCalendarView.scrollToCalendar(Integer.valueOf(yearMonthDayStr[0]),Integer.valueOf(yearMonthDayStr[1]),Integer.valueOf(yearMonthDayStr[2]));
        } else {
            mCalendarView.scrollToCurrent();//默认显示当前月
        }
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(final int year, final int month) {
                // Posts the header update to the UI thread, or runs it at once if already there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String yearStr = year+"";
                        // Month 3 becomes "-03", so the header reads year, dash, two-digit month.
                        String monthStr = String.format("-%02d",month);
                        healthDataDateTv.setText(yearStr+monthStr);
                    }
                });
            }
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();
                String dateStr = String.format("%d-%02d-%02d",year,month,day);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date today = sdf.parse(dateStr);
                    // The parsed day is its midnight, so today is never later than now; only later
                    // days trigger the toast.
                    if(today.getTime() > new Date().getTime()){
                        Vw_Toast.makeText(R.string.this_day_not_right).show();
                        // Scrolls the calendar back to the current date after rejecting a future
                        // day.
                        mCalendarView.scrollToCurrent();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.history_data_left_month,R.id.history_data_right_month})
    void click(View v){
        switch (v.getId()){
            case R.id.history_data_left_month: //日历向左翻页
                mCalendarView.scrollToPre(true);
                break;
            case R.id.history_data_right_month: //日历向右翻页
                mCalendarView.scrollToNext(true);
                break;
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_choice_date;
    }

}
