/*
 * Shows blood-pressure history as two lines, high and low values, for a day, week, month or year,
 * and runs a live measurement. onSelect maps the chosen range to a from/to date span for the
 * max/min totals, and to an index from 0 to 3 that loadData passes to the trend query for the
 * chart and the latest reading. startMeasure registers a listener whose callbacks arm timeouts on
 * the shared handler, stop the measurement through closeAnim and, on a result, reload the current
 * range. onObserver does the same on failure or new-data notices.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bp;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.views.Vw_Dialog_Progress;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Trend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

import npwidget.nopointer.combinationControl.date.NpDateType;

public class BPHistoryActivity extends BaseChartHistoryActivity {


    /**
     * Bound by ButterKnife from the layout in loadLayoutId; tv_last_bp repeats the base
     * tv_last_value, and the min/max views show the range totals.
     */
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tv_last_bp)
    TextView tv_last_bp;
    @BindView(R.id.tv_min_bp)
    TextView tv_min_bp;
    @BindView(R.id.tv_max_bp)
    TextView tv_max_bp;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base setup runs first; the chart is then styled before onSelect(DAY) loads the first
        // day's data into it.
        super.initView(savedInstanceState);

        titleBar.setTitle(R.string.strId_bloodpress);
        initChart();
        onSelect(NpDateType.DAY);
    }

    /**
     * xIndex is the range index chosen in onSelect: 0 day, 1 week, 2 month, 3 year. Nothing on
     * screen changes here when no device address is available.
     */
    private void loadData(int xIndex) {
        String address = L4M.GetConnectedMAC();
        if (address != null) {
            String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            Health_Trend.Health_TrendPageData pageData = Health_Trend.GetTrendData(address, todayStr, xIndex);
            TJDLog.log("查询的数据:" + new Gson().toJson(pageData));
            // Both series come from the same page: YValue_bloodpress holds the high values and
            // YValue_bloodpressL the low ones, one slot per x position.
            ArrayList<Integer> tempValueH = pageData.YValue_bloodpress;
            ArrayList<Integer> tempValueL = pageData.YValue_bloodpressL;


            List<Integer> tmpValueH = new ArrayList<>();
            List<Integer> tmpValueL = new ArrayList<>();


            // Zero slots are dropped here only to find the latest reading; the chart below still
            // plots every slot, zeros included.
            for (int i : tempValueH) {
                if (i > 0) {
                    tmpValueH.add(i);
                }
            }

            for (int i : tempValueL) {
                if (i > 0) {
                    tmpValueL.add(i);
                }
            }

            TJDLog.log("tmpValueH = " + new Gson().toJson(tmpValueH));
            TJDLog.log("tmpValueL = " + new Gson().toJson(tmpValueL));

            //存在有效数据时显示最新一条
            if (tmpValueH.size() >= 1 && tmpValueL.size() >= 1) {
                // Reversing puts each list's last positive value first: high values [0,120,0,118]
                // filter to [120,118], which reverse to [118,120], giving 118. The high and low
                // halves are each picked from their own list.
                Collections.reverse(tmpValueH);
                Collections.reverse(tmpValueL);

                String lastValue = tmpValueH.get(0) + "/" + tmpValueL.get(0);
                tv_last_value.setText(lastValue);
                tv_last_bp.setText(lastValue);
            } else {
                //否则为--/--
                tv_last_value.setText("--/--");
                tv_last_bp.setText("--/--");
            }


            ArrayList<Entry> yVals1 = new ArrayList<>();
            ArrayList<Entry> yVals2 = new ArrayList<>();
            List<String> week = new ArrayList<>();
            // The x-label list length drives the loop, so both value lists must hold at least len
            // entries or get throws.
            int len = pageData.xData_heart.size();
            TJDLog.log("数据长度:" + len);
            for (int i = 0; i < len; i++) {
                yVals1.add(new BarEntry(i, pageData.YValue_bloodpress.get(i)));
                yVals2.add(new BarEntry(i, pageData.YValue_bloodpressL.get(i)));
            }


            String todayPrefix = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

            // Day view: 24 hour labels, 0 to 23, forced evenly spaced whatever len is.
            if (xIndex == 0) {
                lineChart.getXAxis().setLabelCount(24, true);
                for (int i = 0; i < 24; i++) {
                    String str = String.format("%d", i);
                    week.add(str);
                }
            } else {
                // Year view: slot i lies i-11 months from today, so with 12 slots i=0 is eleven
                // months back and i=11 is the current month; only even slots get a label, odd ones
                // stay blank.
                if (xIndex == 3) {
                    lineChart.getXAxis().setLabelCount(12, true);
                    for (int i = 0; i < len; i++) {
                        int idx = i - 11; // range 11个月
                        String showdate = TimeUtils.Get_DTStr_iMonth(todayPrefix, "yyyy-MM", idx);

                        if (i == 0 || i % 2 == 0) {
                            // The yyyy-MM text from Get_DTStr_iMonth is split on the dash and
                            // rejoined as yyyy/MM.
                            String[] dateParts = showdate.split("-");
                            showdate = dateParts[0] + "/" + dateParts[1];
                            week.add(showdate);
                        } else {
                            week.add("");
                        }
                    }
                } else {
                    // Week and month views: slot i is dated today - len + i + 1 days, so the last
                    // slot is today; with len 7, i=0 is six days ago. Seven labels are forced even
                    // in the month view.
                    lineChart.getXAxis().setLabelCount(7, true);
                    for (int i = 0; i < len; i++) {
                        week.add(new SimpleDateFormat("MM/dd", Locale.US)
                                .format(DateTimeUtils.getTheDayAfterDate(new Date(), -len + i + 1)));
                    }
                }

            }

            // set1 plots the high values; its mode is set to LINEAR and later overwritten with
            // HORIZONTAL_BEZIER, which is the one that takes effect.
            LineDataSet set1 = new LineDataSet(yVals1, "");
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));

            set1.setLineWidth(2.0f);
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(3.0f);
            set1.setMode(LineDataSet.Mode.LINEAR);

            set1.setDrawFilled(true);

            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawValues(false);
            set1.setColor(getResources().getColor(R.color.step_color));
            set1.setCircleColor(getResources().getColor(R.color.step_color));
            set1.setValueTextSize(9f);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            set1.setDrawFilled(true);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);

            set1.setFillDrawable(drawable);





            // set2 plots the low values with the same styling, color and shared fill drawable as
            // set1, so the two lines differ only in position.
            LineDataSet set2 = new LineDataSet(yVals2, "");
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));

            set2.setLineWidth(2.0f);
            set2.setDrawCircleHole(false);
            set2.setCircleRadius(3.0f);
            set2.setMode(LineDataSet.Mode.LINEAR);

            set2.setDrawFilled(true);

            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setDrawValues(false);
            set2.setColor(getResources().getColor(R.color.step_color));
            set2.setCircleColor(getResources().getColor(R.color.step_color));
            set2.setValueTextSize(9f);
            set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            set2.setDrawFilled(true);
            set2.setFormLineWidth(1f);
            set2.setFormSize(15.f);
            set2.setDrawFilled(true);
            set2.setFillDrawable(drawable);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(false); // 设置View不被选中
            // Maps each x index to the label at that position in week; an index with no label
            // shows nothing.
            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter();
            formatter.setValues(week.toArray(new String[0]));
            lineChart.getXAxis().setValueFormatter(formatter);
            // set data
            lineChart.setData(data);
            // 设置动画效果
            lineChart.animateXY(250, 750);
            // animateXY replays the animation on every range change, and invalidate redraws with
            // the new data.
            lineChart.invalidate();
        }

    }

    @Override
    public void onSelect(NpDateType type) {
        // The base class sees the type first. Each case then queries the range totals, shows them
        // through updateMaxMin and calls loadData; the totals use tempAddr, while loadData queries
        // by L4M.GetConnectedMAC().
        super.onSelect(type);
        switch (type) {
            case DAY:
                String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // The day totals cover only today: from and to are the same date.
                BaseDataList.BpDataCount countData = new AE_BldPrsDDO().getCountData(tempAddr, todayStr, todayStr);
                TJDLog.log("血压统计数据:" + new Gson().toJson(countData));
                updateMaxMin(countData);
                loadData(0);
                break;
            case WEEK:
                todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Seven days inclusive: today minus six through today.
                String weekBeforeDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -6));
                countData = new AE_BldPrsDDO().getCountData(tempAddr, weekBeforeDay, todayStr);
                TJDLog.log("血压统计数据:" + new Gson().toJson(countData));
                updateMaxMin(countData);
                loadData(1);
                break;
            case MONTH:
                todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Today minus thirty through today, 31 days inclusive.
                String monthBeforeDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -30));
                countData = new AE_BldPrsDDO().getCountData(tempAddr, monthBeforeDay, todayStr);
                TJDLog.log("血压统计数据:" + new Gson().toJson(countData));
                updateMaxMin(countData);
                loadData(2);
                break;
            case YEAR:
                todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // From the date eleven months back through today, matching the twelve month slots
                // of the year chart.
                String yearBeforeDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheMonthAfterDate(new Date(), -11));
                countData = new AE_BldPrsDDO().getCountData(tempAddr, yearBeforeDay, todayStr);
                TJDLog.log("血压统计数据:" + new Gson().toJson(countData));
                updateMaxMin(countData);
                loadData(3);
                break;
        }
    }

    private void update_View() {
        // The measured reading is already stored: the selected range reloads on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSelect(npDateType);
            }
        });
    }

    @Override
    protected void startMeasure() {
        // A measurement starts by registering the result listener below.
        Get_heartrate_Data();
    }

    @Override
    protected void toDayListHistory() {
        startActivity(BPItemHistoryActivity.class);
    }

    /**
     * Registers one listener for a blood-pressure measurement. Each close, result or failure
     * callback clears the pending timeouts on handler and ends the animation, which through
     * closeAnim also force-closes the measurement.
     */
    private void Get_heartrate_Data() {
        Health_HeartBldPrs.Get_BldPrsMeasureResult(new Health_HeartBldPrs.BldPrsResultListener() {
            @Override
            public void OnErr(String EventStr, String ErrInfo) {
                // onObserver answers MEASURE_FAILURE with the failure toast and closeAnim; the
                // branches below only add a more specific toast for some errors.
                ObjObserver.getInstance().notifyObj(ObjType.MEASURE_FAILURE);
                TJDLog.log("EventStr = " + EventStr + ",ErrInfo = " + ErrInfo);
                handler.removeCallbacksAndMessages(null);
                if (EventStr.equals("Start")) {

                    if (ErrInfo.equals("NotSuppport")) {

                        String msg_Str = getResources().getString(R.string.strId_watch_hear);
                        Vw_Toast.makeText(msg_Str).show();
                    }
                } else if (EventStr.equals("Connect")) {
                    switch (ErrInfo) {
                        // ConnectLater shows no message.
                        case "ConnectLater":

                            break;

                        case "WrongConnection":
                            String msg_Str = getResources().getString(R.string.strId_ble_bnormal);
                            Vw_Toast.makeText(msg_Str).show();
                            break;
                        case "AreSynchronized":
                            msg_Str = getResources().getString(R.string.strId_tongbu_shu);
                            Vw_Toast.makeText(msg_Str).show();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void OnOpen(String event) {
                TJDLog.log("OnOpen-->" + event);
                if (event.equals("OpenStart")) {
                    handler.removeCallbacksAndMessages(null);
                    // OpenStart arms a 35-second timeout that ends the animation if no later event
                    // arrives; clearing pending callbacks first keeps only the newest timeout.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAnim();
                        }
                    }, 35 * 1000);
                } else if (event.equals("OpenOK")) {
                    handler.removeCallbacksAndMessages(null);
                    // OpenOK replaces it with a 50-second timeout for the measurement itself.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAnim();
                        }
                    }, 50 * 1000);
                }
            }

            @Override
            public void OnClose(String event) {
                // Both close events clear the timeouts and end the animation.
                if (event.equals("Close")) {
                    closeAnim();
                    handler.removeCallbacksAndMessages(null);
                } else if (event.equals("End")) {
                    handler.removeCallbacksAndMessages(null);
                    closeAnim();
                }
            }

            @Override
            public void OnData(String event, String data) {
                // ResultData reloads the current range first, then stops the progress dialog and
                // the animation; Fail does the same without reloading.
                if (event.equals("ResultData")) {
                    update_View();
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    handler.removeCallbacksAndMessages(null);
                    closeAnim();
                } else if (event.equals("Fail")) {
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    handler.removeCallbacksAndMessages(null);
                    closeAnim();
                }
            }
        });
    }

    @Override
    public void onObserver(ObjType objType, Object obj) {
        super.onObserver(objType, obj);
        // The notice may arrive off the UI thread, so the switch runs inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (objType) {
                    case MEASURE_FAILURE:
                        Vw_Toast.makeText(R.string.measure_failure).show();
                        handler.removeCallbacksAndMessages(null);
                        closeAnim();
                        break;
                    case GET_BP_DATA:
                        // New blood-pressure data reloads whatever range is selected.
                        onSelect(npDateType);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 初始化图表样式
    private void initChart() {
        // A fixed, non-interactive chart: no description, grid background, dragging, scaling or
        // legend.
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 设置不显示背后的网格虚线
        xAxis.setDrawAxisLine(true); // 显示底下的X轴
        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false); // 不绘制Y轴
        yAxisLeft.setSpaceBottom(100f);
        // The left axis is pinned to 0-255 with about six unforced labels; values above 255 fall
        // outside the plotted range.
        yAxisLeft.setAxisMaximum(255f);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setLabelCount(6, false);
        yAxisLeft.setAxisMinimum(0f);
        lineChart.getAxisRight().setEnabled(false);// 不使用右侧Y轴

        lineChart.animateXY(250, 750);
    }

    /**
     * Shows min and max as high/low pairs from the range totals, e.g. minValueH 110 and minValueL
     * 70 give "110/70"; a null count shows --/-- for both.
     */
    void updateMaxMin(BaseDataList.BpDataCount bpDataCount) {
        if (bpDataCount != null) {
            tv_min_bp.setText(bpDataCount.minValueH + "/" + bpDataCount.minValueL);
            tv_max_bp.setText(bpDataCount.maxValueH + "/" + bpDataCount.maxValueL);
        } else {
            tv_min_bp.setText("--/--");
            tv_max_bp.setText("--/--");
        }
    }

    /**
     * Ending the animation by any path, the handler timeouts included, also force-closes the
     * running measurement.
     */
    @Override
    protected void closeAnim() {
        super.closeAnim();
        Health_HeartBldPrs.ForceClose_HeartrateMeasure();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_bp;
    }
}
