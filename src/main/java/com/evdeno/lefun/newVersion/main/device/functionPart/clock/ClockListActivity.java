/*
 * Shows the connected device's five alarm clocks in a list and writes changes back to the device.
 * initView builds one ClockBean per slot 0 to 4 from the cached data for the connected MAC,
 * filling in each slot's week mask and interval. A switch toggle, or a result returned from
 * ClockSettingActivity, goes to setClock. setClock builds an AlarmClockData, sends it with
 * L4Command.AlarmClockSet and, if the send is accepted, registers btResultListenr. When the device
 * confirms, that listener saves the slot through ClockDaoImpl and hides the loading dialog.
 * setClock and the listener share index, myAlarmClockData and mRepeat, so a second write started
 * before the first result arrives overwrites them.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.clock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.adapter.ClockListAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.clock.bean.ClockBean;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 闹钟列表
 */
public class ClockListActivity extends NewTitleActivity {

    @BindView(R.id.rv_clock)
    RecyclerView rv_clock;


    /**
     * After initView it holds exactly five entries, and each position equals the clock slot id.
     */
    private List<ClockBean> clockBeanList = new ArrayList<>();

    private ClockListAdapter clockListAdapter;

    /**
     * Key for every cache read and every DAO save.
     */
    private String macStr = null;

    private ClockDaoImpl mClockDaoImpl;
    /**
     * The last payload sent to the device; the listener reads it to save the confirmed values.
     */
    AlarmClock.AlarmClockData myAlarmClockData = null;

    /**
     * Stays -1 until the first setClock; the listener saves only when it is 0 to 4.
     */
    private int index = -1;//当前选择的第多少个闹钟
    /**
     * Repeat value of the slot being written; it is "1" when the cache has none.
     */
    String mRepeat = null;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_clock_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleBar.setTitle(R.string.strId_zhi_clock);
        mClockDaoImpl = ClockDaoImpl.getInstance(ClockListActivity.this);
        macStr = L4M.GetConnectedMAC();
        // Cached all-clock data supplies the hour, minute and switch state of the five slots; the
        // code uses it without a null check.
        Health_Clock.ClockAllData mClockAllData = Health_Clock.GetTempClockAllData(this, macStr);
        TJDLog.log("本地的闹钟数据:" + new Gson().toJson(mClockAllData));
        List<ClockBean> clockBeans = new ArrayList<>();
        //获取闹钟列表
        clockBeans.add(new ClockBean(mClockAllData.mHour0, mClockAllData.mMinute0, mClockAllData.mSW0, 0));
        clockBeans.add(new ClockBean(mClockAllData.mHour1, mClockAllData.mMinute1, mClockAllData.mSW1, 1));
        clockBeans.add(new ClockBean(mClockAllData.mHour2, mClockAllData.mMinute2, mClockAllData.mSW2, 2));
        clockBeans.add(new ClockBean(mClockAllData.mHour3, mClockAllData.mMinute3, mClockAllData.mSW3, 3));
        clockBeans.add(new ClockBean(mClockAllData.mHour4, mClockAllData.mMinute4, mClockAllData.mSW4, 4));


        // Clearing first leaves exactly the five fresh entries in the list.
        clockBeanList.clear();
        for (int i = 0; i < clockBeans.size(); i++) {
            ClockBean clockBean = clockBeans.get(i);
            // Per-slot data supplies the fields the all-clock record lacks.
            Health_Clock.ClockPageData mClockData = Health_Clock.GetTempClockData(this, macStr, i);
            // An empty interval falls back to "10"; setClock later parses this string as an int.
            String mInterval = !TextUtils.isEmpty(mClockData.mInterval) ? mClockData.mInterval : "10";
            // The default mask has 8 bytes: entries 1 to 6 are set and entries 0 and 7 are clear.
            // It is used when the slot has no stored mask.
            byte[] mWeeks = new byte[]{0, 1, 1, 1, 1, 1, 1, 0};
            if (mClockData.mWeeks != null) {
                mWeeks = mClockData.mWeeks;
            }
            clockBean.setRepeatWeek(mWeeks);
            clockBean.setInterval(mInterval);
            clockBeanList.add(clockBean);

        }

        rv_clock.setLayoutManager(new LinearLayoutManager(this));
        // An anonymous adapter subclass routes a switch toggle to a device write and an item tap
        // to the settings screen.
        clockListAdapter = new ClockListAdapter(this, clockBeanList) {
            @Override
            protected void onStateChange(ClockBean clockBean, int position) {
                //设置闹钟
                setClock(clockBean, position);
            }

            @Override
            protected void onItemClick(ClockBean clockBean, int position) {
                // Request code 100 and the "data" extra must match what onActivityResult checks
                // and reads.
                Intent intent = new Intent(ClockListActivity.this, ClockSettingActivity.class);
                intent.putExtra("data", clockBean);
                startActivityForResult(intent, 100);
            }
        };
        rv_clock.setAdapter(clockListAdapter);
    }

    //设置数据
    private void setClockBean(ClockBean clockBean, int position) {
        // Refreshes a bean's index, week mask and interval from the cache for that slot, using the
        // same defaults as initView.
        Health_Clock.ClockPageData mClockData = Health_Clock.GetTempClockData(this, macStr, position);
        TJDLog.log("闹钟的详情数据是:" + new Gson().toJson(mClockData));
        clockBean.setIndex(position);
        byte[] mWeeks = new byte[]{0, 1, 1, 1, 1, 1, 1, 0};
        String mInterval = !TextUtils.isEmpty(mClockData.mInterval) ? mClockData.mInterval : "10";
        if (mClockData.mWeeks != null) {
            mWeeks = mClockData.mWeeks;
        }
        clockBean.setRepeatWeek(mWeeks);
        clockBean.setInterval(mInterval);
    }

    //往设备写入闹钟设置
    private void setClock(ClockBean clockBean, int position) {
        // The loading dialog closes either below, when the send is rejected, or in the listener
        // once a result arrives.
        showLoading();
        // Remembered so the listener knows which slot's DAO method to call.
        index = position;
        Health_Clock.ClockPageData mClockData = Health_Clock.GetTempClockData(this, macStr, position);
        mRepeat = "1";
        if (!TextUtils.isEmpty(mClockData.mRepeat)) {
            mRepeat = mClockData.mRepeat;
        }
        TJDLog.log("闹钟的详情数据是:" + new Gson().toJson(mClockData));
        myAlarmClockData = new AlarmClock.AlarmClockData();
        // The slot id sent to the device is the list position.
        myAlarmClockData.clockId_int = position;
        myAlarmClockData.clock_switch = clockBean.isOpen() ? 1 : 0;
        // Hour, minute and interval are parsed from strings, so "07" becomes 7, and non-numeric
        // text throws NumberFormatException.
        myAlarmClockData.hours = Integer.parseInt(clockBean.getHour());
        myAlarmClockData.minutes = Integer.parseInt(clockBean.getMinute());
        myAlarmClockData.interval = Integer.parseInt(clockBean.getInterval());
        myAlarmClockData.weeks = clockBean.getRepeatWeek();
        TJDLog.log("往设备写闹钟参数:" + new Gson().toJson(myAlarmClockData));
        // The returned status only says whether the command was accepted for sending; the device's
        // own result comes later through the listener.
        String checkOut = L4Command.AlarmClockSet(myAlarmClockData);
        if (checkOut.contains("OK")) {
            L4M.SetResultListener(btResultListenr);//设置数据下发结果的监听
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, checkOut);
            // Flips the open flag back on the list item, so a switch the user just turned on for
            // slot 2 shows off again.
            clockBeanList.get(position).setOpen(!clockBeanList.get(position).isOpen());
        }
        // Refreshes the list on both paths so any reverted switch is redrawn.
        clockListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The code assumes an intent is present whenever the result is RESULT_OK.
            ClockBean clockBean = (ClockBean) data.getSerializableExtra("data");
            TJDLog.log("返回的数据:" + new Gson().toJson(clockBean));
            // The returned bean replaces the list entry at its own index, which must lie in 0 to
            // 4.
            clockBeanList.set(clockBean.getIndex(), clockBean);
            clockListAdapter.notifyDataSetChanged();
            // An edited clock is always switched on before it is written to the device.
            clockBean.setOpen(true);
            setClock(clockBean, clockBean.getIndex());
        }
    }

    //回调-下发设备结果
    private L4M.BTResultListenr btResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String type, String state, Object data) {
            // UI updates and DAO saves run on the main thread whatever thread reported the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The slot is saved only after the device confirms, so the cache never records
                    // a rejected write.
                    if (type.equals("SetAlarmClock") && state.equals("OK")) {//设置闹钟
                        if (index == 0) {
                            // The switch state, interval, hour and minute are stored as strings,
                            // alongside the repeat value and week mask.
                            mClockDaoImpl.SaveClock0_Data(macStr, String.valueOf(index), String.valueOf(myAlarmClockData.clock_switch), mRepeat, "" + myAlarmClockData.interval, myAlarmClockData.weeks, "" + myAlarmClockData.hours, "" + myAlarmClockData.minutes);
                        } else if (index == 1) {
                            mClockDaoImpl.SaveClock1_Data(macStr, String.valueOf(index), String.valueOf(myAlarmClockData.clock_switch), mRepeat, "" + myAlarmClockData.interval, myAlarmClockData.weeks, "" + myAlarmClockData.hours, "" + myAlarmClockData.minutes);
                        } else if (index == 2) {
                            mClockDaoImpl.SaveClock2_Data(macStr, String.valueOf(index), String.valueOf(myAlarmClockData.clock_switch), mRepeat, "" + myAlarmClockData.interval, myAlarmClockData.weeks, "" + myAlarmClockData.hours, "" + myAlarmClockData.minutes);
                        } else if (index == 3) {
                            mClockDaoImpl.SaveClock3_Data(macStr, String.valueOf(index), String.valueOf(myAlarmClockData.clock_switch), mRepeat, "" + myAlarmClockData.interval, myAlarmClockData.weeks, "" + myAlarmClockData.hours, "" + myAlarmClockData.minutes);
                        } else if (index == 4) {
                            mClockDaoImpl.SaveClock4_Data(macStr, String.valueOf(index), String.valueOf(myAlarmClockData.clock_switch), mRepeat, "" + myAlarmClockData.interval, myAlarmClockData.weeks, "" + myAlarmClockData.hours, "" + myAlarmClockData.minutes);
                        }
                    }
                    // The loading dialog closes on any alarm result, OK or not, and on an ERROR
                    // report.
                    if (type.equals("SetAlarmClock") || type.equals("ERROR")) {
                        //设置结果返回后关闭加载框
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }
                }
            });
        }
    };
}
