/*
 * Step history screen. A date-type tab chooses a day, week, month or year range, and loadData
 * fills a line chart and a bar chart for that range from Health_Trend data for the connected
 * device. A separate call fills today's step, distance and calorie text. initView sets up the bar
 * chart before the first load, so the axis settings are in place when data arrives. A step-data
 * update event from the observer reloads the range currently selected.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.step;

import android.graphics.Color;
import android.os.Bundle;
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
import com.lh.maschart.ChartType;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.BaseChartHistoryActivity;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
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

/**
 * 历史 - 计步
 */
public class StepHistoryActivity extends BaseChartHistoryActivity {

    /**
     * The four text fields show today's values from loadTodayStep, not the selected history range.
     */
    @BindView(R.id.tv_step_distance)
    TextView tv_step_distance;
    @BindView(R.id.tv_step_step)
    TextView tv_step_step;
    @BindView(R.id.tv_step_calorie)
    TextView tv_step_calorie;
    @BindView(R.id.tv_step_distance_unit)
    TextView tv_step_distance_unit;

    @BindView(R.id.BKLineChar_step)
    Vw_BKLineChar BKLineChar_step;
    @BindView(R.id.barChart)
    BarChart barChart;

    /**
     * Holds the bar values of the most recent load, used to find the top of the y axis. Each
     * loadData clears it first.
     */
    private List<Float> tempValue = new ArrayList<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_step;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_StepCount);

        initChart();
        // Loads the day range first, then today's totals.
        onSelect(NpDateType.DAY);
        loadTodayStep();
    }

    @Override
    public void onSelect(NpDateType type){
        super.onSelect(type);
        // Each tab maps to the numeric range code that Health_Trend expects: DAY 0, WEEK 1, MONTH
        // 2, YEAR 3.
        switch (type){
            case DAY:
                loadData(0);
                break;
            case WEEK:
                loadData(1);
                break;
            case MONTH:
                loadData(2);
                break;
            case YEAR:
                loadData(3);
                break;
        }
    }

    /**
     * 加载历史
     * @param type 要加载的数据类型：0-日 , 1-星期 , 2-月 , 3-年
     */
    private void loadData(int type){
        tempValue.clear();
        String mac = L4M.GetConnectedMAC();
        // Locale.US keeps the date digits in ASCII whatever the device locale is.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Without a connected device MAC, nothing is loaded and both charts keep their previous
        // contents.
        if (mac != null){

            // The trend is always requested relative to today; only the range code changes.
            Health_Trend.Health_TrendPageData pageData = Health_Trend.GetTrendData(mac, sd.format(new Date()), type);
            //步数
            BKLineChar_step.mConstant.margin_bottom = 50; //设置底部和顶部值
            BKLineChar_step.mConstant.margin_top = 50; //设置底部和顶部值
            BKLineChar_step.setChartBgColor(R.color.cl_black);
            BKLineChar_step.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
            BKLineChar_step.setXAxis(2, 50,0,1);
            // The y axis of the line chart runs from 0 up to the maximum step value reported by
            // the trend data.
            BKLineChar_step.setYAxis(0, pageData.maxSetp,0,4);
            BKLineChar_step.setReports(pageData.xData_step, pageData.YValue_step);
            BKLineChar_step.setChartStyle(type);
            BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);
            // When the unit flag is 1, the line chart scales y labels by 0.1 and shows one decimal
            // place.
            if(pageData.YValue_step_unit_flg == 1) {
                BKLineChar_step.SetYK(.1f, "0.0");
            }
            BKLineChar_step.invalidate();
            TJDLog.log("历史计步统计数据：" + new Gson().toJson(pageData));
            //图表bar
            List<BarEntry> yVals = new ArrayList<>();
            // The bar count follows the x data size. The y list is read at the same indexes, so it
            // must hold at least as many values.
            int count = pageData.xData_step.size();

            for (int i = 0; i < count; i++) {
                // intValue drops any fraction, so a value of 1234.9 becomes a bar of 1234.
                int val = pageData.YValue_step.get(i).intValue();
                tempValue.add(val * 1f);
                yVals.add(new BarEntry(i, val));
            }

            List<String> labels = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDateStr = sdf.format(new Date());
            // The day view always builds 24 hour labels, 0 to 23, whatever the bar count is.
            if(type == 0){
                barChart.getXAxis().setLabelCount(24);
                for (int i = 0; i < 24; i++) {
                    labels.add(String.format("%d", i));
                }
            }else if(type == 3){//一年
                barChart.getXAxis().setLabelCount(12);
                for (int i = 0; i < count; i++) {
                    String dateI = TimeUtils.Get_DTStr_iMonth(currentDateStr, "yyyy-MM", i - 11);
                    if(i==0 || i%2==0)
                        labels.add(dateI.replace("-","/"));
                    else
                        labels.add("");
                }
            }else{
                barChart.getXAxis().setLabelCount(7);

                // Week and month labels count back from today. With count 7, i=0 is six days ago
                // and i=6 is today, shown as MM/dd.
                for (int i = 0; i < count; i++) {
                    Date date = DateTimeUtils.getTheDayAfterDate(new Date(),-count + i + 1);
                    labels.add(new SimpleDateFormat("MM/dd", Locale.US).format(date));
                }
            }
            //数据对象
            BarDataSet set1 = new BarDataSet(yVals, "");
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawValues(false);
            set1.setColor(getResources().getColor(R.color.step_color));
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            //x轴标记
            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter();
            formatter.setValues(labels.toArray(new String[0]));
            barChart.getXAxis().setValueFormatter(formatter);

            //y轴设置
            float maxYVal = 1000f;
            if (tempValue != null && tempValue.size() > 0) {
                float maxval = Collections.max(tempValue);
                if (maxYVal < maxval) {
                    maxYVal = maxval;
                }
            }
            barChart.getAxisLeft().setAxisMaximum(maxYVal);
            //添加数据
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    /**
     * 加载历史数据列表 -> 日
     */
    @Override
    protected void toDayListHistory() {
        // Opens the per-day list screen for step history.
        startActivity(StepItemHistoryActivity.class);
    }

    /**
     * 加载当前步数
     */
    private void loadTodayStep(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDateStr = sdf.format(new Date());
        // tempAddr comes from the base class, unlike loadData, which reads the MAC directly.
        Health_TodayPedo.TodayStepPageData pageData = Health_TodayPedo.GetHealth_Data(tempAddr, currentDateStr);

        //加载运动数据
        tv_last_value.setText(pageData.step);
        // Today's step count is shown both in the header value and in the step field.
        tv_step_step.setText(pageData.step);
        tv_step_distance.setText(pageData.distance);        //距离
        tv_step_calorie.setText(pageData.energy + "");      //卡路里

        //设置距离单位
        if (pageData.distanceUnit.equals("0")) {
            tv_step_distance.setText(pageData.distance + "");
            tv_step_distance_unit.setText(getResources().getString(R.string.strid_mi));
        } else if (pageData.distanceUnit.equals("1")) {
            tv_step_distance_unit.setText(getResources().getString(R.string.strid_km));
        } else if (pageData.distanceUnit.equals("2")) {
            // Code 2 parses the distance as a float and drops the fraction, so "123.7" shows as
            // "123".
            tv_step_distance.setText(Float.valueOf(pageData.distance).intValue() + "");
            tv_step_distance_unit.setText(getResources().getString(R.string.strId_FT));
        } else if (pageData.distanceUnit.equals("3")) {
            tv_step_distance_unit.setText(getResources().getString(R.string.strId_Mile));
        }
    }

    /**
     * 图表初始化
     */
    private void initChart(){
        // Zoom, drag, legend and description are turned off, so the bars stay fixed to the labels
        // set in loadData.
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.getLegend().setEnabled(false);
        //x轴设置
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(1);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        //y轴设置
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // Five y labels that do not need to land on exact positions. The minimum is pinned to 0,
        // so bars always start at the baseline.
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0);
        barChart.getAxisRight().setEnabled(false);
        barChart.animateXY(250, 750);
    }

    @Override
    public void onObserver(ObjType objType, Object message){
        super.onObserver(objType,message);
        // Reloads the range shown now, kept in npDateType by the base class.
        if(objType == ObjType.UPDATE_STEP_DATA){
            onSelect(npDateType);
        }
    }

    @Override
    protected void startMeasure() {

    }
}
