/*
 * Shows sleep history for the connected device in a day view and a week view. initView sets up the
 * chart, loads the day view and fills the summary texts from the previous night's totals. onSelect
 * then switches between day (type 0) and week (type 1) through loadData. The day view draws the
 * sleep-state timeline through SleepDataUtils, and the week view draws seven stacked bars of
 * awake, light and deep hours, both reading records from 22:00 on one day to 12:00 on the next.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_Trend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

import npwidget.nopointer.combinationControl.date.NpDateType;
import npwidget.nopointer.sleepView.sleepStateAreaView.NpSleepStateAreaView;

public class SleepHistoryActivity extends BaseChartHistoryActivity {

    /**
     * Night window bounds: startTime opens every record query on the evening before, and both
     * constants go to Health_Sleep.GetSleep_Data, while record queries end at 12:00 rather than at
     * endTime.
     */
    static final String startTime = "22:00:00";
    static final String endTime = "10:00:00";

    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.npSleepStateAreaView)
    NpSleepStateAreaView npSleepStateAreaView;
    @BindView(R.id.tv_no_data)
    View tv_no_data;
    @BindView(R.id.tv_sleep_record)
    TextView tv_sleep_record;
    @BindView(R.id.tv_sleep_awake)
    TextView tv_sleep_awake;
    @BindView(R.id.tv_sleep_light)
    TextView tv_sleep_light;
    @BindView(R.id.tv_sleep_deep)
    TextView tv_sleep_deep;
    @BindView(R.id.tv_last_value)
    TextView tv_last_value;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_sleep;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_sleep);
        barChart.setNoDataText("");
        // Only the day and week tabs remain, matching the two cases onSelect handles.
        findViewById(R.id.date_type_month).setVisibility(View.GONE);
        findViewById(R.id.date_type_year).setVisibility(View.GONE);
        initChartView();


        loadData(0);
        // The date label shows today, while the summary below is queried for yesterday's date, the
        // evening on which the night starts.
        tv_last_date.setText(new SimpleDateFormat("yyyy/MM/dd",Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(),0)));
        String data = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -1));
        // tempAddr is not the local of the same name in loadData; it is a field inherited from the
        // base class.
        Health_Sleep.HealthSleepData sleepData = Health_Sleep.GetSleep_Data(tempAddr, data, startTime, endTime);
        TJDLog.log("sleepData:"+new Gson().toJson(sleepData));
        if (sleepData!=null){
            tv_sleep_awake.setText(sleepData.awakeHour+":"+sleepData.awakeMinute);
            tv_sleep_light.setText(sleepData.lightHour+":"+sleepData.lightMinute);
            tv_sleep_deep.setText(sleepData.deepHour+":"+sleepData.deepMinute);
            tv_last_value.setText(sleepData.sumHour+"H"+sleepData.sumMinute+"M");

        // Deep share of deep plus light as a percentage, cut to an int by the cast; awake time is
        // not counted.
        float rate = sleepData.Deep/(sleepData.Deep+sleepData.Light)*100;
        int value = (int)rate;
        tv_sleep_record.setText(""+value);
        }
    }

    @Override
    protected void startMeasure() {

    }

    @Override
    protected void toDayListHistory() {
        startActivity(SleepItemHistoryActivity.class);
    }

    /**
     * Type 0 shows the timeline and queries one night, and any other value shows the bar chart and
     * queries seven nights; without a connected device both are hidden and the no-data view shows.
     */
    private void loadData(int type) {
        String tempAddr = L4M.GetConnectedMAC();
        TJDLog.log("tempAddr = " + tempAddr);
        if (!TextUtils.isEmpty(tempAddr)) {
            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String endDate = SDF.format(new Date());
            Health_Trend.Health_TrendPageData data = Health_Trend.GetTrendData(tempAddr, endDate, type);
            TJDLog.log("查询的数据:"+new Gson().toJson(data));
            TJDLog.log("dateType:"+type);
            if (type == 0) {
                barChart.setVisibility(View.GONE);
                npSleepStateAreaView.setVisibility(View.VISIBLE);
                queryDayData();
            } else {
                barChart.setVisibility(View.VISIBLE);
                npSleepStateAreaView.setVisibility(View.GONE);
                queryWeekData();
            }
        } else {
            barChart.setVisibility(View.GONE);
            npSleepStateAreaView.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed chart setup: no description, legend, grid, drag or zoom, x labels at the bottom, and
     * one left axis starting at zero with about five labels, plus a short entry animation.
     */
    private void initChartView() {
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        barChart.getLegend().setEnabled(false);
        //x轴
        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(true);
        //y轴
        YAxis yl = barChart.getAxisLeft();
        yl.setDrawAxisLine(false);
        yl.setLabelCount(5, false);
        yl.setAxisMinimum(0f);
        //右侧y轴
        barChart.getAxisRight().setEnabled(false);
        barChart.animateXY(250, 750);
    }

    @Override
    public void onSelect(NpDateType npDateType) {
        super.onSelect(npDateType);
        // Other date types leave the current view unchanged.
        switch (npDateType) {
            case DAY:
                loadData(0);
                break;
            case WEEK:
                loadData(1);
                break;
        }
    }

    private void queryDayData() {
        String MAC = L4M.GetConnectedMAC();
        if (!TextUtils.isEmpty(MAC)) {
            AE_SlpTHisDO sleepHistoryDO = new AE_SlpTHisDO();
            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // One night, from 22:00 yesterday to 12:00 today.
            String start = SDF.format(DateTimeUtils.getTheDayAfterDate(new Date(), -1)) + " " + startTime;
            String end = SDF.format(new Date()) + " " + "12:00:00";
            List<BaseDataList.AE_SlpTHis> datalist = sleepHistoryDO.getLists(MAC, start, end);
            TJDLog.log("睡眠数据:"+new Gson().toJson(datalist));
            if (datalist != null && datalist.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
            // filData runs even for an empty list, and in that case it returns without changing
            // the view.
            try {
                SleepDataUtils.filData(npSleepStateAreaView, datalist);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else tv_no_data.setVisibility(View.VISIBLE);
    }

    private void queryWeekData() {
        String MAC = L4M.GetConnectedMAC();
        List<String> xAxisValues = new ArrayList<>();
        if (!TextUtils.isEmpty(MAC)) {
            AE_SlpTHisDO sleepHistoryDO = new AE_SlpTHisDO();
            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            ArrayList<BarEntry> values = new ArrayList<>();
            float sumAwake = 0, sumLight = 0, sumDeep = 0;
            // Bar i covers the night ending on day i-6 relative to today: i=6 runs from 22:00
            // yesterday to 12:00 today, and i=0 from 22:00 seven days ago to 12:00 six days ago.
            for (int i = 0; i < 7; i++) {
                String start = SDF.format(DateTimeUtils.getTheDayAfterDate(new Date(), i - 7)) + " " + startTime;
                String fm = SDF.format(DateTimeUtils.getTheDayAfterDate(new Date(), i - 6));
                // The label is MM/dd of the morning date, taken from characters 5 to 10 of
                // yyyy-MM-dd.
                String xt = fm.substring(5, 10).replace("-", "/");
                xAxisValues.add(xt);
                String end = fm + " " + "12:00:00";
                TJDLog.log("查询数据:"+start+"-->"+end);
                float awakeSum = 0, lightSum = 0, deepSum = 0;
                List<BaseDataList.AE_SlpTHis> datalist = sleepHistoryDO.getLists(MAC, start, end);
                if (datalist != null && datalist.size() > 0) {
                    // Each gap to the next record counts toward the earlier record's mode, and
                    // modes other than 0, 1 and 2 add nothing, nor does the last record. Records
                    // at 23:00 light, 01:00 deep and 02:30 awake give 7200 s light and 5400 s
                    // deep.
                    for (int j = 0; j < datalist.size() - 1; j++) {
                        String sTm = datalist.get(j).mRcdTime;
                        String eTm = datalist.get(j + 1).mRcdTime;
                        if (datalist.get(j).mSlpMode.equals("0")) {
                            // The helper's difference is divided by 1000 and treated as seconds,
                            // then divided by 3600 into hours below.
                            awakeSum += TimeUtils.GetDiffTMSec_inDTStr(sTm, eTm)/1000;
                        } else if (datalist.get(j).mSlpMode.equals("1")) {
                            lightSum += TimeUtils.GetDiffTMSec_inDTStr(sTm, eTm)/1000;
                        } else if (datalist.get(j).mSlpMode.equals("2")) {
                            deepSum += TimeUtils.GetDiffTMSec_inDTStr(sTm, eTm)/1000;
                        }
                    }
                }
                // The week totals only decide whether the no-data view is shown.
                sumAwake += awakeSum;
                sumLight += lightSum;
                sumDeep += deepSum;
                float[] tmpArray = new float[3];
                // Stack order awake, light, deep matches the colour order set on the data set; the
                // example above gives a bar of 0, 2 and 1.5 hours.
                tmpArray[0] = awakeSum / 3600;
                tmpArray[1] = lightSum / 3600;
                tmpArray[2] = deepSum / 3600;
                values.add(new BarEntry(i, tmpArray));
            }
            BarDataSet set1 = new BarDataSet(values, "Statistics Vienna 2014");
            set1.setDrawIcons(false);
            set1.setColors(getResources().getColor(R.color.sleep_awake), getResources().getColor(R.color.sleep_light), getResources().getColor(R.color.sleep_deep));
            set1.setStackLabels(new String[]{"Births", "Divorces", "Marriages"});
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            IndexAxisValueFormatter indexValueFormatter = new IndexAxisValueFormatter();
            // The index formatter maps bar x values 0 to 6 to the seven date labels in the same
            // order.
            indexValueFormatter.setValues(xAxisValues.toArray(new String[]{}));
            barChart.getXAxis().setValueFormatter(indexValueFormatter);
            barChart.setData(data);
            if (sumAwake + sumLight + sumDeep == 0) tv_no_data.setVisibility(View.VISIBLE);
            else tv_no_data.setVisibility(View.GONE);
        } else tv_no_data.setVisibility(View.VISIBLE);
        // Runs even when no device is connected, redrawing whatever data the chart already holds.
        barChart.setFitBars(true);
        barChart.invalidate();
    }
}
