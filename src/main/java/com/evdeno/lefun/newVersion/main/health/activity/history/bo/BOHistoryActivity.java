/*
 * Shows blood-oxygen history for the connected device and starts a live measurement on request.
 * Each range (day, week, month or year) reads stored records and min/max statistics from
 * BldOxyGenDaoImpl, filtered by the connected MAC. It folds the readings into fixed time buckets
 * and plots them on the LineChart. A measurement goes through Health_BldoxyGen callbacks that
 * reset the button, cancel or arm handler timeouts, and reload the chart when a result arrives.
 * Range reloads always go back through onSelect, which reads the current npDateType so the labels
 * built in setData match the buckets.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.bo;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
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
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.enity.BldOxyGenData;
import com.melroRen.tjdmain.db.statistics.BOMaxMinAvgBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

import npwidget.nopointer.combinationControl.date.NpDateType;

/**
 * titleBar, btn_measure, handler, tv_last_value and npDateType are not declared here and come from
 * the base class chain; every loader and callback below writes to them.
 */
public class BOHistoryActivity extends BaseChartHistoryActivity {

    /**
     * These fields are injected by ButterKnife from the layout returned by loadLayoutId, so that
     * layout must contain views with these ids.
     */
    @BindView(R.id.lineChart)
    LineChart lineChart;

    @BindView(R.id.tv_min_bo)
    TextView tv_min_bo;

    @BindView(R.id.tv_max_bo)
    TextView tv_max_bo;

    @BindView(R.id.tv_last_bo)
    TextView tv_last_bo;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_bo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strid_bld_oxygen);
        initChart();
        onSelect(NpDateType.DAY);
    }

    private void loadData(int type) {
        getBldOxyGenData(type);
    }

    @Override
    public void onSelect(NpDateType npDateType) {
        super.onSelect(npDateType);
        switch (npDateType) {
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

    @Override
    protected void startMeasure() {
        Get_heartrate_Data();
    }

    @Override
    protected void toDayListHistory() {
        startActivity(BOItemHistoryActivity.class);
    }

    /**
     * Registers one listener for the whole measurement. Each callback clears the handler's pending
     * timeouts before arming a new one or closing, so at most one timeout is ever pending.
     */
    private void Get_heartrate_Data() {
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(new Health_BldoxyGen.BldOxyGenListener() {
            @Override
            public void OnErr(String EventStr, String ErrInfo) {
                // Broadcasting MEASURE_FAILURE through ObjObserver lets onObserver show the
                // failure toast when this activity is a registered observer. The specific toasts
                // below are added on top of that.
                ObjObserver.getInstance().notifyObj(ObjType.MEASURE_FAILURE);
                TJDLog.log("EventStr = " + EventStr + ",ErrInfo = " + ErrInfo);
                handler.removeCallbacksAndMessages(null);
                btn_measure.setText(getResources().getString(R.string.startMeasure));
                // The event and error strings are compared exactly as written, so only these
                // spellings trigger a toast.
                if (EventStr.equals("Start")) {
                    if (ErrInfo.equals("NotSuppport")) {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
                    }
                } else if (EventStr.equals("Connect")) {
                    switch (ErrInfo) {
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        // ConnectLater, and any error text not listed, gets no toast and only the
                        // reset done above.
                        case "ConnectLater":
                            break;
                    }

                }
            }

            @Override
            public void OnOpen(String EventStr) {
                TJDLog.log("OnOpen-->" + EventStr);
                // OpenStart arms a 35 second timeout that calls closeAnim, which also force-closes
                // the device measurement if no result or close event arrives first.
                if (EventStr.equals("OpenStart")) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAnim();
                        }
                    }, 35000);

                } else if (EventStr.equals("OpenOK")) {
                    btn_measure.setText(getResources().getString(R.string.startMeasure));
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAnim();
                        }
                    }, 50000);
                }

            }

            @Override
            public void OnClose(String EventStr) {
                // Close and End both stop the animation, clear timeouts and reset the button. Only
                // the order of the steps differs.
                if (EventStr.equals("Close")) {
                    closeAnim();

                    handler.removeCallbacksAndMessages(null);
                    btn_measure.setText(getResources().getString(R.string.startMeasure));
                } else if (EventStr.equals("End")) {
                    //结束
                    handler.removeCallbacksAndMessages(null);
                    btn_measure.setText(getResources().getString(R.string.startMeasure));
                    closeAnim();
                }
            }

            @Override
            public void OnData(String EventStr, String DataInfo) {
                // On a result it calls L4Command.GetBldOxyGen and reloads the current range. It
                // then stops the progress dialog and clears the timeout so the armed closeAnim
                // cannot fire later.
                if (EventStr.equals("ResultData")) {
                    L4Command.GetBldOxyGen();
                    update_View();
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    handler.removeCallbacksAndMessages(null);
                    closeAnim();
                } else if (EventStr.equals("Fail")) {
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    handler.removeCallbacksAndMessages(null);
                    closeAnim();
                }


            }


        });
    }

    /**
     * The reload is posted with runOnUiThread because onSelect updates views and the chart, and
     * the listener gives no guarantee about which thread it calls back on.
     */
    private void update_View() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSelect(npDateType);
            }
        });
    }


    /**
     * 按时间段加载血氧数据
     *
     * @param type 0 日, 1 周, 2 月, 3 年
     */
    private void getBldOxyGenData(int type) {
        // The connected MAC is passed to every DAO query, so the records and statistics shown
        // belong to that device only.
        String strMAC = L4M.GetConnectedMAC();
        switch (type) {
            case 0:
                loadDay(strMAC, type);
                break;
            case 1:
                loadWeek(strMAC, type);
                break;
            case 2:
                loadMonth(strMAC, type);
                break;
            case 3:
                loadYear(strMAC, type);
                break;
            default:
                break;
        }
    }

    /**
     * Today's window starts and ends on the same yyyy-MM-dd string. The chart always gets 24
     * hourly points, and an hour with no reading is plotted as 0.
     */
    private void loadDay(String strMAC, int type) {
        String strToDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        //血氧数据最大值最小值
        BOMaxMinAvgBean bldOxyBean = BldOxyGenDaoImpl.getInstance(this)
                .getBOMaxMinAvgBeanData(strMAC,
                        strToDay,
                        strToDay);
        TJDLog.log("统计的血氧数据:" + new Gson().toJson(bldOxyBean));
        updateMaxMin(bldOxyBean);
        List<BldOxyGenData> bldOxyGenDatas = BldOxyGenDaoImpl.getInstance(this)
                .getBldOxyGenData(strMAC, strToDay, strToDay);
        TJDLog.log("所有的血氧数据：" + new Gson().toJson(bldOxyGenDatas));
        List<String> listColumn = new ArrayList<>();
        List<Integer> listBo = new ArrayList<>();
        Map<String, Integer> hourMap = new HashMap<>();
        Integer defaultVa = 0;
        // Hour keys are built as the date plus a space and a two-digit hour, for example the date
        // followed by " 07", so they line up with the first 13 characters of a record's date-time.
        for (int i = 0; i < 24; i++) {
            listColumn.add("1");
            listBo.add(defaultVa);
            hourMap.put(strToDay + String.format(" %02d", i), defaultVa);
        }

        //在将查询出来的血氧数据，以一日 24小时进行计算
        if (bldOxyGenDatas != null && bldOxyGenDatas.size() > 0) {
            for (BldOxyGenData bldata : bldOxyGenDatas) {
                String data = bldata.getmDateTime();
                // A record whose date-time does not start with today's yyyy-MM-dd HH form finds no
                // key and is skipped. A string shorter than 13 characters throws
                // StringIndexOutOfBoundsException.
                String hour = data.substring(0, 13);
                if (hourMap.containsKey(hour)) {
                    Integer avg = hourMap.get(hour);
                    // The bucket keeps a running pairwise integer average, not a mean over all
                    // readings. For readings 96, 98, 94 in one hour: 0 becomes 96/1=96, then
                    // (96+98)/2=97, then (97+94)/2=95. A non-numeric reading makes parseInt throw
                    // NumberFormatException.
                    hourMap.put(hour, (avg + Integer.parseInt(bldata.getmBldOxyGen())) / (avg > 0 ? 2 : 1));
                }
            }
            // HashMap has no order, so the list is rebuilt by walking the hours 0 to 23 again.
            // Index i on the chart therefore means hour i.
            listBo.clear();
            for (int i = 0; i < 24; i++) {
                listBo.add(hourMap.get(strToDay + String.format(" %02d", i)));
            }
            int iSize = bldOxyGenDatas.size();
            // The "last" value is whichever record the DAO list places at the end. Both the
            // base-class label and tv_last_bo show it.
            tv_last_value.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");
            tv_last_bo.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");
        } else {
            // With no records, min and max are forced to "--" even if updateMaxMin just filled
            // them from the statistics bean.
            tv_last_value.setText("--");
            tv_last_bo.setText("--");
            tv_min_bo.setText("--");
            tv_max_bo.setText("--");
        }

        ArrayList<Entry> values = new ArrayList<>();
        int iSize = listBo.size();
        for (int i = 0; i < iSize; i++) {
            int val = listBo.get(i);
            // BarEntry is a subclass of Entry, so it can go into the LineDataSet that setData
            // builds.
            values.add(new BarEntry(i, val));
        }
        // iSize is always 24 here, but setData ignores it for the DAY range and builds its own 24
        // labels.
        setData(iSize, values);
    }


    /**
     * The week window runs from 6 days ago to today, which is 7 calendar days with today last.
     */
    private void loadWeek(String strMAC, int type) {
        String strToDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String strTempDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -6));
        //血氧数据最大值最小值
        BOMaxMinAvgBean bldOxyBean = BldOxyGenDaoImpl.getInstance(this)
                .getBOMaxMinAvgBeanData(strMAC,
                        strTempDay,
                        strToDay);
        TJDLog.log("血氧数据:" + new Gson().toJson(bldOxyBean));
        updateMaxMin(bldOxyBean);
        List<BldOxyGenData> bldOxyGenDatas = BldOxyGenDaoImpl.getInstance(this)
                .getBldOxyGenData(strMAC, strTempDay, strToDay);
        TJDLog.log("所有的血氧数据：" + new Gson().toJson(bldOxyGenDatas));
        List<String> listColumn = new ArrayList<>();
        List<Integer> listBo = new ArrayList<>();
        Map<String, Integer> weekMap = new HashMap<>();
        Integer defaultVa = 0;
        for (int i = 0; i < 7; i++) {
            // The offset -7+1+i runs from -6 to 0, so bucket 0 is six days ago and bucket 6 is
            // today. These match the query window above.
            String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -7 + 1 + i));
            // listColumn holds day-of-month strings that are only written to the log. The real
            // axis labels come from setData.
            listColumn.add(strDate.substring(8));
            listBo.add(defaultVa);
            weekMap.put(strDate, defaultVa);
        }
        if (bldOxyGenDatas != null && bldOxyGenDatas.size() > 0) {

            for (BldOxyGenData bldata : bldOxyGenDatas) {
                // Weekly grouping uses getmDate as-is, so a record is counted only when its date
                // string is exactly yyyy-MM-dd for one of the seven days.
                String data = bldata.getmDate();
                if (weekMap.containsKey(data)) {
                    Integer avg = weekMap.get(data);
                    weekMap.put(data, (avg + Integer.parseInt(bldata.getmBldOxyGen())) / (avg > 0 ? 2 : 1));
                }
            }
            listBo.clear();
            for (int i = 0; i < 7; i++) {
                String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -7 + 1 + i));
                listBo.add(weekMap.get(strDate));
            }
            TJDLog.log("横坐标:" + new Gson().toJson(listColumn));
            TJDLog.log("纵坐标:" + new Gson().toJson(listBo));
            int iSize = bldOxyGenDatas.size();
            tv_last_value.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");
            tv_last_bo.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");

        } else {
            tv_last_value.setText("--");
            tv_last_bo.setText("--");
            tv_min_bo.setText("--");
            tv_max_bo.setText("--");
        }

        ArrayList<Entry> values = new ArrayList<>();
        int iSize = listBo.size();
        for (int i = 0; i < iSize; i++) {
            int val = listBo.get(i);
            values.add(new BarEntry(i, val));
        }
        // 7 is passed explicitly, and setData uses it to label the last seven days in MM/dd form.
        setData(7, values);
    }

    /**
     * The month window is 30 days back to today, giving 31 daily buckets in all.
     */
    private void loadMonth(String strMAC, int type) {
        String strToDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String strTempDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -30));
        //血氧数据最大值最小值
        BOMaxMinAvgBean bldOxyBean = BldOxyGenDaoImpl.getInstance(this)
                .getBOMaxMinAvgBeanData(strMAC,
                        strTempDay,
                        strToDay);
        TJDLog.log("血氧数据:" + new Gson().toJson(bldOxyBean));
        updateMaxMin(bldOxyBean);
        List<BldOxyGenData> bldOxyGenDatas = BldOxyGenDaoImpl.getInstance(this)
                .getBldOxyGenData(strMAC, strTempDay, strToDay);
        TJDLog.log("所有的血氧数据：" + new Gson().toJson(bldOxyGenDatas));
        List<String> listColumn = new ArrayList<>();
        List<Integer> listBo = new ArrayList<>();
        Map<String, Integer> weekMap = new HashMap<>();
        Integer defaultVa = 0;
        for (int i = 1; i < 32; i++) {
            // i runs from 1 to 31, so the offset -31+i runs from -30 to 0. Bucket 0 is the first
            // day of the query window and bucket 30 is today.
            String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -31 + i));
            listColumn.add(strDate);
            weekMap.put(strDate, defaultVa);
            listBo.add(defaultVa);
        }

        if (bldOxyGenDatas != null && bldOxyGenDatas.size() > 0) {
            for (BldOxyGenData bldata : bldOxyGenDatas) {
                String data = bldata.getmDate();
                if (weekMap.containsKey(data)) {
                    Integer avg = weekMap.get(data);
                    weekMap.put(data, (avg + Integer.parseInt(bldata.getmBldOxyGen())) / (avg > 0 ? 2 : 1));
                }
            }
            listBo.clear();
            for (int i = 1; i < 32; i++) {
                String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheDayAfterDate(new Date(), -31 + i));
                listBo.add(weekMap.get(strDate));
            }
            TJDLog.log("横坐标:" + new Gson().toJson(listColumn));
            TJDLog.log("纵坐标:" + new Gson().toJson(listBo));
            int iSize = bldOxyGenDatas.size();
            tv_last_value.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");
            tv_last_bo.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");

        } else {
            tv_last_value.setText("--");
            tv_last_bo.setText("--");
            tv_min_bo.setText("--");
            tv_max_bo.setText("--");
        }

        ArrayList<Entry> values = new ArrayList<>();
        int iSize = listBo.size();
        for (int i = 0; i < iSize; i++) {
            int val = listBo.get(i);
            values.add(new BarEntry(i, val));
        }
        // setData receives 31, so it builds 31 MM/dd labels ending today. It then forces a label
        // count of 7, so only some of them are drawn.
        setData(iSize, values);
    }

    /**
     * The year window starts 11 months back from today and runs to today. Records are grouped into
     * 12 month buckets keyed yyyy-MM.
     */
    private void loadYear(String strMAC, int type) {
        String strToDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String strTempDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateTimeUtils.getTheMonthAfterDate(new Date(), -11));
        //血氧数据最大值最小值
        BOMaxMinAvgBean bldOxyBean = BldOxyGenDaoImpl.getInstance(this)
                .getBOMaxMinAvgBeanData(strMAC,
                        strTempDay,
                        strToDay);
        TJDLog.log("血氧数据:" + new Gson().toJson(bldOxyBean));
        updateMaxMin(bldOxyBean);
        List<BldOxyGenData> bldOxyGenDatas = BldOxyGenDaoImpl.getInstance(this)
                .getBldOxyGenData(strMAC, strTempDay, strToDay);
        TJDLog.log("所有的血氧数据：" + new Gson().toJson(bldOxyGenDatas));
        List<String> listColumn = new ArrayList<>();
        List<Integer> listBo = new ArrayList<>();
        Map<String, Integer> weekMap = new HashMap<>();
        Integer defaultVa = 0;
        for (int i = 0; i < 12; i++) {
            // The offset -12+i+1 runs from -11 to 0, so bucket 11 is the current month.
            String strDate = new SimpleDateFormat("yyyy-MM", Locale.US).format(DateTimeUtils.getTheMonthAfterDate(new Date(), -12 + i + 1));
            listColumn.add(strDate);
            weekMap.put(strDate, defaultVa);
            listBo.add(defaultVa);
        }
        if (bldOxyGenDatas != null && bldOxyGenDatas.size() > 0) {
            for (BldOxyGenData bldata : bldOxyGenDatas) {
                // The first seven characters of the yyyy-MM-dd date give the month key. A date
                // string shorter than 7 characters throws StringIndexOutOfBoundsException.
                String data = bldata.getmDate().substring(0, 7);
                if (weekMap.containsKey(data)) {
                    Integer avg = weekMap.get(data);
                    weekMap.put(data, (avg + Integer.parseInt(bldata.getmBldOxyGen())) / (avg > 0 ? 2 : 1));
                }
            }
            listBo.clear();
            for (int i = 0; i < 12; i++) {
                String strDate = new SimpleDateFormat("yyyy-MM", Locale.US).format(DateTimeUtils.getTheMonthAfterDate(new Date(), -12 + i + 1));
                listBo.add(weekMap.get(strDate));
            }

            TJDLog.log("图表数据:" + new Gson().toJson(weekMap));
            TJDLog.log("横坐标:" + new Gson().toJson(listColumn));
            TJDLog.log("纵坐标:" + new Gson().toJson(listBo));
            int iSize = bldOxyGenDatas.size();
            tv_last_value.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");
            tv_last_bo.setText(bldOxyGenDatas.get(iSize - 1).getmBldOxyGen() + "");

        } else {
            tv_last_value.setText("--");
            tv_last_bo.setText("--");
            tv_min_bo.setText("--");
            tv_max_bo.setText("--");
        }

        ArrayList<Entry> values = new ArrayList<>();
        int iSize = listBo.size();
        for (int i = 0; i < iSize; i++) {
            int val = listBo.get(i);
            values.add(new BarEntry(i, val));
        }
        setData(iSize, values);
    }

    @Override
    public void onObserver(ObjType objType, Object obj) {
        super.onObserver(objType, obj);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (objType) {
                    case GET_BO_DATA:
                        onSelect(npDateType);
                        break;
                    case MEASURE_FAILURE:
                        Vw_Toast.makeText(R.string.measure_failure).show();
                        btn_measure.setText(getResources().getString(R.string.startMeasure));
                        handler.removeCallbacksAndMessages(null);
                        closeAnim();
                        break;
                }
            }
        });

    }


    /**
     * Dragging, scaling, the legend, the description and the right axis are all turned off. The
     * chart is a fixed, read-only view that is redrawn in full on each reload.
     */
    private void initChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getLegend().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(1);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // The left axis is fixed to 0 to 100, so any value above 100 would be drawn outside the
        // visible range. Buckets with no reading sit at the bottom as 0.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.animateXY(250, 750);
    }


    /**
     * Builds the x-axis labels for the current npDateType and then the styled data set. The label
     * list must line up with the entry indexes, because IndexAxisValueFormatter looks labels up by
     * x index.
     */
    private void setData(int count, ArrayList<Entry> values) {
        ArrayList<String> xData = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String strNow = format.format(new Date());
        if (npDateType == NpDateType.DAY) {
            // DAY ignores count and always labels the hours 0 to 23. Forcing 24 labels makes every
            // hour show.
            lineChart.getXAxis().setLabelCount(24, true);
            for (int i = 0; i < 24; i++) {
                String strTemp = String.format("%d", i);
                xData.add(strTemp);
            }
        } else if (npDateType == NpDateType.YEAR) {
            lineChart.getXAxis().setLabelCount(12, true);
            for (int i = 0; i < count; i++) {
                // monthBefore runs from -11 to 0, the same month offsets loadYear uses for its
                // buckets, so label i matches bucket i.
                int monthBefore = i - 11;
                String strDate = TimeUtils.Get_DTStr_iMonth(strNow, "yyyy-MM", monthBefore);
                // Only even indexes get a yyyy/MM label and odd ones get an empty string, so every
                // second month is labelled. For 12 points, that gives labels at 0, 2, 4, 6, 8 and
                // 10.
                if (i == 0 || i % 2 == 0) {
                    xData.add(strDate.replace("-", "/"));
                } else {
                    xData.add("");
                }
            }
        } else {
            lineChart.getXAxis().setLabelCount(7, true);
            for (int i = 0; i < count; i++) {
                // WEEK and MONTH share this branch: count days ending today, formatted MM/dd with
                // the default locale. With count 7 the offsets are -6 to 0.
                xData.add(new SimpleDateFormat("MM/dd").format(DateTimeUtils.getTheDayAfterDate(new Date(), -count + 1 + i)));
            }
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setLineWidth(2f);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(3f);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawFilled(true);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawValues(false);
        set1.setColor(getResources().getColor(R.color.step_color));
        set1.setCircleColor(getResources().getColor(R.color.step_color));


        set1.setValueTextSize(9f);
        // This second setMode call replaces the LINEAR mode set above, so the line is drawn as a
        // horizontal bezier.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);

        set1.setDrawFilled(true);
        // The fill under the line uses the fade_red drawable, and setDrawFilled(true) must stay on
        // for it to be drawn.
        set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
        // 创建一个数据集的数据对象
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(set1); // 添加到数据集

        LineData data = new LineData(iLineDataSets);
        // Highlighting is off for the data, so tapping a point selects nothing and the highlight
        // color above has no visible effect.
        data.setHighlightEnabled(false);
        IndexAxisValueFormatter xAxisValueFormatter = new IndexAxisValueFormatter();


        // The label array is indexed by x value, so entries at x 0 to count-1 pick up xData[0] to
        // xData[count-1]. An x value outside the array gets an empty label.
        xAxisValueFormatter.setValues(xData.toArray(new String[0]));
        lineChart.getXAxis().setValueFormatter(xAxisValueFormatter);
        lineChart.setData(data);
        lineChart.animateXY(250, 750);
        lineChart.invalidate();
    }

    /**
     * Fills min and max from the statistics bean, or shows "--" when the bean is null. The loaders
     * may overwrite these with "--" afterwards when no records came back.
     */
    void updateMaxMin(BOMaxMinAvgBean maxMinAvgBean) {
        if (maxMinAvgBean != null) {
            tv_min_bo.setText(maxMinAvgBean.getMinValue() + "");
            tv_max_bo.setText(maxMinAvgBean.getMaxValue() + "");
        } else {
            tv_min_bo.setText("--");
            tv_max_bo.setText("--");
        }
    }


    @Override
    protected void closeAnim() {
        super.closeAnim();
        Health_BldoxyGen.ForceClose_BldOxyGenMeasure();
    }
}
