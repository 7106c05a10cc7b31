/*
 * Turns a night's sleep-state records into coloured segments for NpSleepStateAreaView. filData
 * converts the records with getSleepPartData, maps each segment's type to a colour and sets the
 * start and end time labels and styling. It then hands the bean to the view and redraws it. Times
 * travel as epoch seconds and are multiplied by 1000 only for formatting, and parse errors from
 * record times reach the caller as ParseException.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

import android.content.Context;
import android.util.Log;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

import npwidget.nopointer.sleepView.NpSleepEntry;
import npwidget.nopointer.sleepView.sleepStateAreaView.NpSleepStateAreaBean;
import npwidget.nopointer.sleepView.sleepStateAreaView.NpSleepStateAreaView;

public class SleepDataUtils {

        /**
         * 填充数据
         *
         * @param list 数据
         */
        public static void filData(NpSleepStateAreaView npSleepStateAreaView, List<BaseDataList.AE_SlpTHis> list) throws ParseException {
            // Null or empty input only logs and returns, leaving the view untouched.
            if (list==null||list.size()<1){
                TJDLog.log("没有睡眠碎片数据！！！");
                return;
            }
            Context context = Applct.getInstance();
            List<DevMinuteSleepBean> datas=getSleepPartData(list);
            NpSleepStateAreaBean stateAreaBean = new NpSleepStateAreaBean();
            stateAreaBean.setStateAreaType(NpSleepStateAreaBean.StateAreaType.ALL_HEIGHT);
            stateAreaBean.setSelectPartRectColor(0x80b32fff);
            List<NpSleepEntry> npSleepEntryList = new ArrayList<>();
            for (DevMinuteSleepBean data : datas) {
                NpSleepEntry npSleepEntry = new NpSleepEntry();
                // Type 0 gets the awake colour, 1 the light colour, and every other value,
                // including 2, the deep colour.
                npSleepEntry.setSleepType(data.getSleepType());
                /*
                color：颜色
                duration：时长，单位：分
                startTime：开始时间，时间戳
                sleepType：睡眠类型 1：浅睡 2:深睡 0:清醒
                 */
                if (npSleepEntry.getSleepType() == 0) {
                    npSleepEntry.setColor(context.getResources().getColor(R.color.sleep_awake));
                } else if (npSleepEntry.getSleepType() == 1) {
                    npSleepEntry.setColor(context.getResources().getColor(R.color.sleep_light));
                } else {
                    npSleepEntry.setColor(context.getResources().getColor(R.color.sleep_deep));
                }
                // Duration is in whole minutes and start time in epoch seconds, as
                // getSleepPartData fills them.
                npSleepEntry.setDuration(data.getDuration());
                npSleepEntry.setStartTime(data.getDate());
                npSleepEntryList.add(npSleepEntry);
            }
            stateAreaBean.setDataList(npSleepEntryList);

            stateAreaBean.setLeftTextColor(0xff999999);
            stateAreaBean.setRightTextColor(0xff999999);
            // datas is never null here, but it is empty when the input had a single record, since
            // n records give n-1 segments; both labels then read --:--.
            if (datas != null && datas.size() > 0) {
                SimpleDateFormat sdf =new SimpleDateFormat("HH:mm",Locale.US);
                String startTime = sdf.format(datas.get(0).getDate() * 1000);
                stateAreaBean.setLeftText(startTime);
                // The end label is the last segment's start plus its minutes: segments starting at
                // 23:00 for 45 minutes and at 23:45 for 85 minutes give labels 23:00 and 01:10.
                // The 1000L keeps the millisecond product in long arithmetic.
                long lastDate =datas.get(datas.size() - 1).getDate() * 1000 + datas.get(datas.size() - 1).getDuration() * 60 * 1000L ;
                TJDLog.log("lastDate = "+lastDate);
                String endTime =  sdf.format(lastDate);
                stateAreaBean.setRightText(endTime);
            } else {
                stateAreaBean.setRightText("--:--");
                stateAreaBean.setLeftText("--:--");
            }

            stateAreaBean.setClipLineWidth(QMUIDisplayHelper.dp2px(Applct.getInstance(), 1));

            stateAreaBean.setEnableClickPart(true);
            npSleepStateAreaView.setPartSelectCallback(new NpSleepStateAreaView.PartSelectCallback() {

                @Override
                public void onSelect(int position, NpSleepEntry npSleepEntry) {

                }

                @Override
                public String drawText(NpSleepEntry npSleepEntry) {
                    long start = npSleepEntry.getStartTime();
                    long end = start + npSleepEntry.getDuration() * 60;
                    StringBuilder timeStr = new StringBuilder();
                    timeStr.append(
                            new SimpleDateFormat("HH:mm", Locale.US).format(start * 1000));
                    timeStr.append(" ~ ").append(
                            new SimpleDateFormat("HH:mm").format(end * 1000));
                    Log.e("npSleepEntry", npSleepEntry.toString());
                    npSleepEntry.getSleepType();
                    return  "";
                }
            });
            stateAreaBean.setLeftRightTextSize(30f);
            npSleepStateAreaView.setNpStateBean(stateAreaBean);
            npSleepStateAreaView.invalidate();
        }


    /**
     * Pairs each record with the next one: the segment starts at the earlier record's time, takes
     * its mode as the sleep type, and lasts until the next record in whole minutes with seconds
     * truncated, so a 90-second gap gives 1. The last record only closes the final segment, so
     * records at 23:00 light, 23:45 deep and 01:10 awake give two segments of 45 and 85 minutes.
     * Records must be in time order or durations go negative, and a non-numeric mode throws
     * NumberFormatException.
     */
    private static List<DevMinuteSleepBean> getSleepPartData(List<BaseDataList.AE_SlpTHis> lists) throws ParseException {
        List<DevMinuteSleepBean> datas=new ArrayList<>();
        int nSize =lists.size();
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        for (int i = 0; i < nSize-1; i++) {
            BaseDataList.AE_SlpTHis startData = lists.get(i);
            BaseDataList.AE_SlpTHis endData = lists.get(i + 1);
            long startTime = sdf.parse(startData.mRcdTime).getTime()/1000;
            long endTime = sdf.parse(endData.mRcdTime).getTime()/1000;


            DevMinuteSleepBean bean=new DevMinuteSleepBean();
            // Same value as startTime, parsed a second time with a fresh formatter.
            bean.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US).parse(startData.mRcdTime).getTime()/1000);
            bean.setSleepType(Integer.parseInt(startData.mSlpMode));
            bean.setDuration((int) ((endTime-startTime)/60));
            datas.add(bean);
        }
        return datas;
    }




}
