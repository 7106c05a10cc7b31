/*
 * Android screen that shows and changes a wearable's function switches, its sedentary and drink
 * reminder intervals, its time format and its unit system. On start it fills the views from the
 * stored unit and time mode in L4M, the switch states from Health_FunSwitch for tempAddr and the
 * interval hours and minutes in sharedPreferenceUtil, then asks the device for its time and unit
 * settings. Each user change sends one L4Command, shows a loading indicator and, when the command
 * returns "OK", registers btResultListenr through L4M.SetResultListener. The listener stores
 * confirmed values, re-reads settings and closes the indicator on the UI thread. The fields below
 * mirror the UI and are what every send reads.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.evdeno.lefun.newVersion.utils.TextNumberUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.TimeUnitSet;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 功能设置页面
 */
public class DeviceFunctionActivity extends NewTitleActivity {

    @BindView(R.id.sv_hand_light)
    SwitchView sv_hand_light;
    @BindView(R.id.sv_long_sit)
    SwitchView sv_long_sit;
    @BindView(R.id.sv_drink_water)
    SwitchView sv_drink_water;
    @BindView(R.id.sv_smart_alost)
    SwitchView sv_smart_alost;
    @BindView(R.id.sv_realtime_hr)
    SwitchView sv_realtime_hr;
    @BindView(R.id.sv_sleep_time)
    SwitchView sv_sleep_time;
    @BindView(R.id.tv_timeformat)
    TextView tv_timeformat;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_long_sit_duration)
    TextView tv_long_sit_duration;
    @BindView(R.id.tv_drink_water_duration)
    TextView tv_drink_water_duration;
    /**
     * Reminder intervals as total minutes in string form, so they can be matched against picker
     * items and parsed for sending; a stored 1 hour 30 minutes becomes "90".
     */
    private String longSitRemindSpace;
    private String drinkWaterRemindSpace;
    /**
     * Local copies of each switch; setSwitch always sends all of them at once, so each must
     * already hold its current state before any single toggle is sent, and the SetFunc reply saves
     * them as they are.
     */
    private boolean longSitSwitch = false;
    private boolean drinkWaterSwitch = false;
    /**
     * Label shown beside the interval pickers; set in initView before any picker can open.
     */
    String minuteUnitText = null;
    private boolean handLightSwitch = false;
    private boolean smartAlostSwitch = false;
    private boolean realTimeHrSwitch = false;
    private boolean sleepTimeSwitch = false;

    /**
     * 0 means 24-hour and 1 means 12-hour, matching both the picker index and the device's
     * mTimeUnit; for unit, 0 is metric ("CM KG") and 1 is imperial ("IN LB").
     */
    private int timeFormat = 0;
    private int unit = 0;


    /**
     * A single listener handles every device reply on this page. It branches on type and
     * switches to the UI thread before touching views.
     */
    L4M.BTResultListenr btResultListenr = new L4M.BTResultListenr() {
        // Runs on whatever thread the library calls back on, so all view and field work below is
        // posted to the UI thread.
        @Override
        public void On_Result(final String type, final String state, final Object data) {

            TJDLog.log("type="+type+",state="+state+",data="+data);
            // Device timeouts only close the loading indicator here, so none of the handlers below
            // run for them.
            if (type.equals("ERROR")&&state.equals("TIMEOUT")){
                runOnUiThread(() -> dismissLoading());
                return;
            }

            runOnUiThread(new Runnable() {
                public void run() {

                    // On a confirmed switch change, saves every flag as "1" or "0" for tempAddr;
                    // the fourth value is always "1", matching mSW_camera being sent as true by
                    // setSwitch.
                    if (type.equals("SetFunc")) {
                        if (state.equals("OK")) {
                            TJDLog.log ("设置功能开关成功");
                            FunSettDaoImpl.getInstance(getActivity()). SaveFunSett_Data
                                    (DeviceFunctionActivity.this.tempAddr,
                                    String.valueOf(handLightSwitch?1:0),
                                    String.valueOf(longSitSwitch?1:0),
                                    String.valueOf(drinkWaterSwitch?1:0),
                                    String.valueOf(1),
                                    String.valueOf(smartAlostSwitch?1:0),
                                    String.valueOf(sleepTimeSwitch?1:0),
                                    String.valueOf(realTimeHrSwitch?1:0)) ;
                            // Loading closes only on "OK"; any other SetFunc state leaves the
                            // indicator up until a timeout reply arrives.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                }
                            });
                        }
                    } else if (type.equals("SetLANG")) {
                        if (state.equals("OK")) {
                            TJDLog.log("设置公英制，时间制成功");
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the device accepts new settings it is read back, so
                                    // the GetLANG branch stores and shows what the device reports
                                    // rather than what was picked.
                                    L4Command.Brlt_LANGGet(btResultListenr);
                                }
                            });
                        }
                    } else if (type.equals("SetSedentary")){
                        if (state.equals("OK")) {
                            // Splits total minutes into hour and minute strings, e.g. 90 gives "1"
                            // and "30", the same split initLongSit later reverses.
                            int space = Integer.parseInt(longSitRemindSpace);
                            sharedPreferenceUtil.setSedHour(space/60 + "");
                            sharedPreferenceUtil.setSedMinute(space%60 +"");
                        }
                    } else if (type.equals("SetDrink")) {
                        if (state.equals("OK")) {
                            int space = Integer.parseInt(drinkWaterRemindSpace);
                            sharedPreferenceUtil.setDrinkHour(space/60 + "");
                            sharedPreferenceUtil.setDrinkMinute(space%60 +"");
                        }
                    } else if (type.equals("GetLANG")) {
                        if (state.equals("Data")) {
                            BracltLangSet.LangSetData tRetData =
                                    (BracltLangSet.LangSetData) data;
                            TJDLog.log("读取的时间，公英制参数:" + new Gson().toJson(tRetData));


                            // Only 0 selects 24-hour or metric; any other value the device reports
                            // is treated as 12-hour or imperial, both when saved here and when
                            // shown by updateUIUnitAndTime.
                            timeFormat = tRetData.mTimeUnit;
                            unit = tRetData.mDisUnit;
                            if (unit == 0){
                                L4M.SaveUser_Unit("CM KG");
                            }else {
                                L4M.SaveUser_Unit("IN LB");
                            }

                            if (timeFormat == 0 ){
                                L4M.SaveUser_TimeMode("24");
                            }else {
                                L4M.SaveUser_TimeMode("12");
                            }
                            // Tells other observers that the unit or time mode changed so they can
                            // refresh.
                            ObjObserver.getInstance().notifyObj(ObjType.UPDATE_UNIT);


                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                }
                            });

                            updateUIUnitAndTime();
                        }
                    }

                    // Sedentary and drink replies close loading here, after the branches above
                    // have saved the interval.
                    if (state.equals("OK") && (type.equals("SetSedentary") ||
                            type.equals("SetDrink"))){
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

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_device_function;
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        super.initView(mSavedInstanceState);
        titleBar.setTitle(R.string.Bracelet_function);

        // Must be set before the interval pickers open, since they pass it as their label.
        minuteUnitText = getString(R.string.minute);

        initDataAndShow();
    }

    /**
     * Shows the locally stored state first so the screen is filled at once, then readUnitTime asks
     * the device, whose GetLANG reply may overwrite timeFormat and unit. Stored strings are
     * compared ignoring case, and any value other than "IN LB" or "12" falls back to metric or
     * 24-hour.
     */
    private void initDataAndShow() {

        if (L4M.GetUser_Unit().equalsIgnoreCase("IN LB")) {
            unit = 1;
        } else {
            unit = 0;
        }

        if (L4M.GetUser_TimeMode().equalsIgnoreCase("12")) {
            timeFormat = 1;
        } else {
            timeFormat = 0;
        }
        updateUIUnitAndTime();

        // Switch states saved for the current device address.
        Health_FunSwitch.FunSwitchData tSwitchData =
                Health_FunSwitch.GetSwitchData(this, tempAddr);

        initLongSit(tSwitchData);

        initDrinkWater(tSwitchData);

        initHandLightAlost(tSwitchData);

        readUnitTime();

    }

    @OnClick({R.id.rl_timeformat_setting, R.id.rl_unit_setting,
            R.id.sv_long_sit, R.id.sv_drink_water,
            R.id.sv_hand_light, R.id.sv_realtime_hr, R.id.sv_smart_alost, R.id.rl_item_long_sit,
            R.id.rl_item_drink_water, R.id.sv_sleep_time})
    void click(View view) {
        // Repeated quick taps on the same view are dropped.
        if (AntiShake.check(view.getId())) {    //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.rl_timeformat_setting:

                // timeFormat is both the picker's initial index and the value taken from the
                // chosen index, so this list's order must match the values the device uses.
                final List<String> list = PickerDataUtils.getTimeFormatShowItems();

                PickerBuilderUtils.showPicker(getActivity(), getString
                                (R.string.strId_time_system),
                        timeFormat,
                        list, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int
                                    options3, View v) {
                                tv_timeformat.setText(list.get(options1));
                                timeFormat = options1;
                                setUnitAndTime();

                            }
                        });

                break;
            case R.id.rl_unit_setting:

                // Same rule as the time format list: the chosen index is sent as the unit value.
                final List<String> list2 = PickerDataUtils.getUnitItems();


                PickerBuilderUtils.showPicker(getActivity(), getString
                                (R.string.UnitSystem),
                        unit,
                        list2, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int
                                    options3, View v) {
                                unit = options1;
                                tv_unit.setText(list2.get(options1));
                                setUnitAndTime();

                            }
                        });


                break;
            case R.id.rl_item_long_sit:
                // Intervals can only be edited while their reminder is on; otherwise the tap is
                // ignored.
                if (!longSitSwitch) {
                    return;
                }
                final List<String> list3 = PickerDataUtils.getTimeSpaceShowItems();

                // Matched by string, so a stored interval that is not among the picker items, such
                // as "75" if absent from the list, opens the picker at its first item.
                int mIndex = list3.indexOf(longSitRemindSpace);
                if (mIndex==-1){
                    mIndex = 0 ;
                }
                PickerBuilderUtils.showPickerWithLabel(getActivity(), getString
                                (R.string.strId_rem_interval),
                        mIndex,
                        list3, minuteUnitText, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int
                                    options3, View v) {
                                // The chosen item string becomes the interval that setLongSet
                                // parses with Integer.parseInt, so picker items must be plain
                                // minute counts.
                                longSitRemindSpace = list3.get(options1);
                                tv_long_sit_duration.setText(TextNumberUtils.getHMByMinute
                                        (longSitRemindSpace));
                                setLongSet();

                            }
                        });
                break;
            case R.id.rl_item_drink_water:
                if (!drinkWaterSwitch) {
                    return;
                }

                final List<String> list4 = PickerDataUtils.getTimeSpaceShowItems();

                int mIndex2 = list4.indexOf(drinkWaterRemindSpace);
                if (mIndex2==-1){
                    mIndex2 = 0 ;
                }

                PickerBuilderUtils.showPickerWithLabel(getActivity(), getString
                                (R.string.strId_rem_interval),
                        mIndex2,
                        list4, minuteUnitText, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int
                                    options3, View v) {
                                drinkWaterRemindSpace = list4.get(options1);
                                tv_drink_water_duration.setText(TextNumberUtils.getHMByMinute
                                        (drinkWaterRemindSpace));
                                setDrinkWater();

                            }
                        });
                break;
            // Reads the switch's new state, shows the interval text only while on, then resends
            // the full switch set.
            case R.id.sv_long_sit:
                longSitSwitch = sv_long_sit.isOpened();
                if (longSitSwitch) {
                    tv_long_sit_duration.setVisibility(View.VISIBLE);
                } else {
                    tv_long_sit_duration.setVisibility(View.GONE);
                }
                setSwitch();
                break;
            case R.id.sv_drink_water:
                drinkWaterSwitch = sv_drink_water.isOpened();
                if (drinkWaterSwitch) {
                    tv_drink_water_duration.setVisibility(View.VISIBLE);
                } else {
                    tv_drink_water_duration.setVisibility(View.GONE);
                }
                setSwitch();
                break;
            // Each remaining switch only updates its copy and resends the full set.
            case R.id.sv_hand_light:
                handLightSwitch = sv_hand_light.isOpened();
                setSwitch();
                break;
            case R.id.sv_smart_alost:
                smartAlostSwitch = sv_smart_alost.isOpened();
                setSwitch();
                break;
            case R.id.sv_realtime_hr:
                realTimeHrSwitch = sv_realtime_hr.isOpened();
                setSwitch();
                break;
            case R.id.sv_sleep_time:
                sleepTimeSwitch = sv_sleep_time.isOpened();
                setSwitch();
                break;
            default:
        }

    }



    /**
     * Loads the sedentary switch and interval. With nothing saved, hour "1" and minute "00" give
     * 60 minutes; a saved 2 and 15 give 135.
     */
    private void initLongSit(Health_FunSwitch.FunSwitchData tSwitchData) {
        longSitSwitch = tSwitchData.mSW_sed;
        sv_long_sit.setOpened(longSitSwitch);

        //显示
        if (longSitSwitch) {
            tv_long_sit_duration.setVisibility(View.VISIBLE);
        } else {
            tv_long_sit_duration.setVisibility(View.GONE);
        }

        String mh = sharedPreferenceUtil.getSedHour();
        String mm = sharedPreferenceUtil.getSedMinute();

        if (TextUtils.isEmpty(mh)) {
            mh = "1";
        }
        if (TextUtils.isEmpty(mm)) {
            mm = "00";
        }

        int mtotal = Integer.parseInt(mh) * 60 + Integer.parseInt(mm);

        longSitRemindSpace = mtotal + "";

        tv_long_sit_duration.setText(TextNumberUtils.getHMByMinute(longSitRemindSpace));

    }


    /**
     * Same loading as initLongSit but for the drink reminder and its own saved hour and minute.
     */
    private void initDrinkWater(Health_FunSwitch.FunSwitchData tSwitchData) {
        drinkWaterSwitch = tSwitchData.mSW_drink;
        sv_drink_water.setOpened(drinkWaterSwitch);
        if (drinkWaterSwitch) {
            tv_drink_water_duration.setVisibility(View.VISIBLE);
        } else {
            tv_drink_water_duration.setVisibility(View.GONE);
        }
        String mh = sharedPreferenceUtil.getDrinkHour();
        String mm = sharedPreferenceUtil.getDrinkMinute();
        if (TextUtils.isEmpty(mh)) {
            mh = "1";
        }
        if (TextUtils.isEmpty(mm)) {
            mm = "00";
        }

        int mtotal = Integer.parseInt(mh) * 60 + Integer.parseInt(mm);

        drinkWaterRemindSpace = mtotal + "";

        tv_drink_water_duration.setText(TextNumberUtils.getHMByMinute(drinkWaterRemindSpace));
    }

    /**
     * Maps stored flags to switches: hand light from mSW_manage and smart anti-lost from
     * mSW_antilost. The real-time heart rate field is spelled mSW_realtime_hr here but
     * mSw_realtime_hr in the set data.
     */
    private void initHandLightAlost(Health_FunSwitch.FunSwitchData tSwitchData) {
        handLightSwitch = tSwitchData.mSW_manage;
        sv_hand_light.setOpened(handLightSwitch);
        smartAlostSwitch = tSwitchData.mSW_antilost;
        sv_smart_alost.setOpened(smartAlostSwitch);
        sleepTimeSwitch = tSwitchData.mSW_sleep_time;
        sv_sleep_time.setOpened(sleepTimeSwitch);
        realTimeHrSwitch= tSwitchData.mSW_realtime_hr;
        sv_realtime_hr.setOpened(realTimeHrSwitch);
    }
    


    /**
     * Saves the interval locally before sending, then sends it as allminutes. The listener is
     * registered only if the command was accepted; otherwise loading closes and ErrShow reports
     * the returned status. The SetSedentary reply saves the same split again.
     */
    private void setLongSet() {
        showLoading();
        int tSpace = Integer.parseInt(longSitRemindSpace);
        sharedPreferenceUtil.setSedHour(tSpace/60 + "");
        sharedPreferenceUtil.setSedMinute(tSpace%60 +"");

        BractletSedentarySet.SedentarySetData obj = new BractletSedentarySet.SedentarySetData();
        obj.allminutes = tSpace;
        String ret = L4Command.SedentarySet(obj);

        if (ret.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, ret);
        }

    }

    /**
     * Same flow as setLongSet but for the drink reminder: local save, DrinkSet with total minutes,
     * listener on "OK", error message otherwise.
     */
    private void setDrinkWater() {

        int tSpace = Integer.parseInt(drinkWaterRemindSpace);
        showLoading();
        sharedPreferenceUtil.setDrinkHour(tSpace/60 + "");
        sharedPreferenceUtil.setDrinkMinute(tSpace%60 +"");

        BractletDrinkSet.DrinkSetData obj = new BractletDrinkSet.DrinkSetData();
        obj.allminutes = tSpace;
        String ret = L4Command.DrinkSet(obj);

        if (ret.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, ret);
        }


    }

    /**
     * Sends all seven flags in one command, so toggling one switch also resends the others from
     * their local copies.
     */
    private void setSwitch() {

        TJDLog.log("点击开关，设置");
        showLoading();
        BractletFuncSet.FuncSetData tSetData = new BractletFuncSet.FuncSetData();

        tSetData.mSW_manage = handLightSwitch;
        tSetData.mSW_sed = longSitSwitch;
        tSetData.mSW_drink = drinkWaterSwitch;
        // Camera control is always sent as on; there is no switch for it on this screen.
        tSetData.mSW_camera = true;
        tSetData.mSW_antilost = smartAlostSwitch;
        tSetData.mSw_realtime_hr = realTimeHrSwitch;
        tSetData.mSw_sleep_time = sleepTimeSwitch;


        String ret = L4Command.Brlt_FuncSet(tSetData);

        if (ret.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, ret);
        }
    }

    /**
     * Waits 200 ms before requesting the device's time and unit settings, passing the listener
     * directly. If the request returns -1, it retries once after 4000 ms. The loading shown here
     * is closed by the GetLANG reply or a timeout reply.
     */
    private void readUnitTime() {
        showLoading();
        postDelayed(new Runnable() {
            @Override
            public void run() {

                int ret = L4Command.Brlt_LANGGet(btResultListenr);
                TJDLog.log("读取参数结果:" + ret);
                if (ret == -1) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L4Command.Brlt_LANGGet(btResultListenr);
                        }
                    }, 4000);
                }
            }
        }, 200);

    }



    /**
     * Shows labels for the current field values; only 0 selects 24-hour and metric.
     */
    private void updateUIUnitAndTime() {

        if (timeFormat == 0) {
            tv_timeformat.setText(R.string.strId_time24);
        } else {
            tv_timeformat.setText(R.string.strId_time12);
        }

        if (unit == 0) {
            tv_unit.setText(R.string.Metric);
        } else {
            tv_unit.setText(R.string.Imperial);
        }

    }


    /**
     * Sends the time format and unit together; Sett1 is always 0. On "OK" the listener is
     * registered, and its SetLANG branch then re-reads the settings from the device.
     */
    private void setUnitAndTime() {
        showLoading();

        TimeUnitSet.TimeUnitSetData tSetData = new TimeUnitSet.TimeUnitSetData();
        tSetData.Sett1 = 0;
        tSetData.Sett2 = timeFormat;
        tSetData.Sett3 = unit;

        String ret = L4Command.Brlt_LANGSet(tSetData);

        TJDLog.log("设置公英制结果ret:" + ret);
        if (ret.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, ret);
        }

    }


}
