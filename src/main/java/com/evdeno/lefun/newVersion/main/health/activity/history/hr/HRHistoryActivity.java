/*
 * Draws a heart-rate line chart for the range picked in the base's date selector and starts
 * measurements on the watch. onSelect turns the range into a number. loadData then builds one
 * bucket key per chart point, walks the stored readings of the range day by day, averages them
 * into their buckets and sets the labels and the chart. startMeasure asks the watch for a reading
 * and uses the base's handler as a timeout that closes the animation. A result, a failure or a
 * GET_HR_DATA event either reloads the range or closes the measurement, and closeAnim also stops
 * the watch's measurement.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.hr;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

import npwidget.nopointer.combinationControl.date.NpDateType;

/**
 * 历史 - 心率: the average heart rate of each hour, day or month of the chosen range, its last,
 * lowest and highest reading, and a measurement on the watch.
 */
public class HRHistoryActivity extends BaseChartHistoryActivity {

    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tv_last_hr)
    TextView tv_last_hr;
    @BindView(R.id.tv_min_hr)
    TextView tv_min_hr;
    @BindView(R.id.tv_max_hr)
    TextView tv_max_hr;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_hr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base is set up first; titleBar, used next, comes from it.
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_hear_rate);
        // The axes are set before the first loadData puts data into the chart.
        initChart();
        // The page opens on the day view.
        onSelect(NpDateType.DAY);
    }

    @Override
    public void onSelect(NpDateType npDateType) {
        // The reloads below pass the base's npDateType back in here, so they redraw the range
        // currently shown.
        super.onSelect(npDateType);
        // DAY, WEEK, MONTH, YEAR: 0..3
        loadData(npDateType.ordinal());
    }

    /**
     * @param type 0: the 24 hours of today; 1: the 7 days and 2: the 31 days ending today; 3: the
     *             12 months ending with this one
     */
    private void loadData(int type) {
        String mac = L4M.GetConnectedMAC();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Points per range: 24 hours, 7 days, 31 days or 12 months.
        int count = type == 0 ? 24 : type == 1 ? 7 : type == 2 ? 31 : 12;
        // A bucket's key is the start of its readings' times: "yyyy-MM-dd HH", "yyyy-MM-dd" or "yyyy-MM".
        List<String> keys = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (type == 0) {
                // For hour 7 this gives the key "<today> 07" and the label "7".
                keys.add(String.format(Locale.US, "%s %02d", today, i));
                labels.add(String.valueOf(i));
            } else if (type == 3) {
                // Offsets run from -(count-1) up to 0, so the last key is this month and the first
                // is eleven months back.
                keys.add(TimeUtils.Get_DTStr_iMonth(today, "yyyy-MM", i - count + 1));
                // Every other month is labelled, so that twelve labels fit.
                labels.add(i % 2 == 0 ? keys.get(i).replace("-", "/") : "");
            } else {
                // For 7 days the offsets -6..0 end on today; the label drops the year, so "MM-dd"
                // becomes "MM/dd".
                keys.add(DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", today, i - count + 1));
                labels.add(keys.get(i).substring(5).replace("-", "/"));
            }
        }
        // Every key in a range has the same length: 13, 10 or 7 characters. A reading's time cut
        // to that length can then be matched to a key as an exact string.
        int keyLength = keys.get(0).length();
        int[] sum = new int[count];
        int[] num = new int[count];
        // "--" stays when no valid reading is found.
        String last = "--";
        int min = Integer.MAX_VALUE;
        // max stays 0 when no reading counts; the labels below test for this.
        int max = 0;
        // The stored readings of every day of the range, oldest first.
        String day = type == 0 ? today : type == 3 ? keys.get(0) + "-01" : keys.get(0);
        // Dates in "yyyy-MM-dd" form sort correctly as strings, so the loop stops after today.
        for (; day.compareTo(today) <= 0; day = DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", day, 1)) {
            for (BaseDataList.AE_HrtDDat dat : new AE_HrtDDO().getLists(mac, day)) {
                int rate = Integer.parseInt(dat.mHrtRate);
                // In the day view a reading at 07:45 cuts to "<today> 07" and lands at index 7. A
                // time that matches no key gives -1.
                int i = keys.indexOf(dat.mMsrTime.substring(0, keyLength));
                // A rate of zero or below is left out of the sums, min, max and last.
                if (rate > 0 && i >= 0) {
                    sum[i] += rate;
                    num[i]++;
                    min = Math.min(min, rate);
                    max = Math.max(max, rate);
                    // last ends as the final valid reading met in the walk.
                    last = dat.mHrtRate;
                }
            }
        }
        tv_last_value.setText(last);
        tv_last_hr.setText(last);
        // max > 0 exactly when some reading counted, so min is never shown as Integer.MAX_VALUE.
        tv_min_hr.setText(max > 0 ? String.valueOf(min) : "--");
        tv_max_hr.setText(max > 0 ? String.valueOf(max) : "--");

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // An integer average: 70 and 75 in one bucket plot as 72; an empty bucket plots as 0.
            values.add(new Entry(i, num[i] > 0 ? sum[i] / num[i] : 0));
        }
        TJDLog.log("心率:" + values.size() + " 个点, 最近 " + last);
        LineDataSet set = new LineDataSet(values, "");
        set.setLineWidth(2f);
        set.setDrawCircleHole(false);
        set.setCircleRadius(3f);
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.step_color));
        set.setCircleColor(getResources().getColor(R.color.step_color));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
        LineData data = new LineData(Collections.singletonList(set));
        data.setHighlightEnabled(false);
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter();
        formatter.setValues(labels.toArray(new String[0]));
        // Forced, so exactly this many labels are spread evenly over the axis; the 31-day view
        // gets 7.
        lineChart.getXAxis().setLabelCount(type == 0 ? 24 : type == 3 ? 12 : 7, true);
        lineChart.getXAxis().setValueFormatter(formatter);
        lineChart.setData(data);
        lineChart.animateXY(250, 750);
        lineChart.invalidate();
    }

    private void initChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getLegend().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // Heart rates stay within 0..200 bpm.
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        lineChart.getAxisRight().setEnabled(false);
    }

    @Override
    protected void startMeasure() {
        // The base's handler serves as a timeout. Each callback first removes pending runnables,
        // so only the latest timeout can close the animation.
        Health_HeartBldPrs.Get_HeartRateMeasureResult(new Health_HeartBldPrs.BldPrsResultListener() {
            @Override
            public void OnErr(String EventStr, String ErrInfo) {
                // The MEASURE_FAILURE observer toasts and closes the animation; the toasts below
                // tell why.
                ObjObserver.getInstance().notifyObj(ObjType.MEASURE_FAILURE);
                TJDLog.log("EventStr = " + EventStr + ",ErrInfo = " + ErrInfo);
                handler.removeCallbacksAndMessages(null);
                // A start refused as not supported gets its own toast; connection and sync errors
                // get theirs at any stage.
                if (EventStr.equals("Start") && ErrInfo.equals("NotSuppport")) {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
                } else if (ErrInfo.equals("WrongConnection")) {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                } else if (ErrInfo.equals("AreSynchronized")) {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                }
            }

            @Override
            public void OnOpen(String EventStr) {
                // Asked: 35 s for the watch to start; measuring: 50 s for its reading.
                handler.removeCallbacksAndMessages(null);
                // The delay depends on whether the watch answered OpenOK; if no result has come by
                // then, the runnable closes the animation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAnim();
                    }
                }, EventStr.equals("OpenOK") ? 50000 : 35000);
            }

            @Override
            public void OnClose(String EventStr) {
                // The timeout is removed first so it cannot call closeAnim a second time.
                handler.removeCallbacksAndMessages(null);
                closeAnim();
            }

            @Override
            public void OnData(String EventStr, String DataInfo) {
                // ResultData: the reading is stored, the range reloads; Fail: nothing to show.
                if (EventStr.equals("ResultData")) {
                    // The current range is reloaded so the new reading shows up.
                    onSelect(npDateType);
                }
                handler.removeCallbacksAndMessages(null);
                closeAnim();
            }
        });
    }

    @Override
    protected void toDayListHistory() {
        startActivity(HRItemHistoryActivity.class);
    }

    @Override
    public void onObserver(ObjType objType, Object obj) {
        super.onObserver(objType, obj);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GET_HR_DATA redraws the current range. MEASURE_FAILURE, which OnErr above also
                // sends, shows the toast, drops the timeout and closes the animation.
                switch (objType) {
                    case GET_HR_DATA:
                        onSelect(npDateType);
                        break;
                    case MEASURE_FAILURE:
                        Vw_Toast.makeText(R.string.measure_failure).show();
                        handler.removeCallbacksAndMessages(null);
                        closeAnim();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void closeAnim() {
        super.closeAnim();
        // Each close also tells the watch to stop measuring, whether it comes from a timeout, a
        // result, a close or a failure.
        Health_HeartBldPrs.ForceClose_HeartrateMeasure();
    }
}
