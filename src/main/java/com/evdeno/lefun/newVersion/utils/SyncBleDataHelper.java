/*
 * Runs one app-wide helper that drives data sync each time the watch reconnects. A Bluetooth state
 * receiver resets the sync flags and announces connecting, connected or disconnect. The device
 * result callback stores settings, battery, screen data and health notices as replies arrive, and
 * progress reports trigger a debounced weather push. Weather comes from the cache filled by
 * onGetWeatherInfo or from a network request, and every syncWeather branch calls or schedules
 * onDataSyncFinish, which publishes END_SYNC_DATA and may start an audio connection. All delayed
 * steps share one Handler, so each one that schedules work first cancels whatever the others
 * queued.
 */
package com.evdeno.lefun.newVersion.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import basecamera.module.cfg.CameraSateHelper;

import com.google.gson.Gson;
import com.evdeno.comm.utils.LanguageUtils;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.ctrl.IMain_Ctr;
import com.evdeno.lefun.jieli.Ad2PUtils;
import com.evdeno.lefun.jieli.JLBLePushHelper;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.nordic.BleUtil;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 每一次重新连接上，都同步数据
 */
public class SyncBleDataHelper {

    /**
     * Built when the class loads, so the constructor's listener registration happens then, and the
     * Handler field binds to the Looper of whichever thread first touches this class.
     */
    private static final SyncBleDataHelper instance = new SyncBleDataHelper();
    private static final String TAG = SyncBleDataHelper.class.getSimpleName();

    /**
     * Used only by startFindDevice; it stays null until setBaseActivity is called.
     */
    private NewBaseActivity baseActivity = null;

    /**
     * Filled by the GetBatLevel reply and cleared on connecting and on disconnect, so getBatLevel
     * returns null until the watch reports again.
     */
    BracltBatLevel.BatLevel batLevel = null;

    public void setBaseActivity(NewBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public static SyncBleDataHelper getInstance() {
        return instance;
    }

    /**
     * Shared by startSyncData, delaySyncWeather and syncWeather; each calls
     * removeCallbacksAndMessages(null), so scheduling one step drops a pending GetToday or
     * onDataSyncFinish from another.
     */
    private Handler handler = new Handler();
    /**
     * Weather cache filled by onGetWeatherInfo; while lastWeather is null, syncWeather finishes at
     * once and refreshWeather requests the network.
     */
    private BracltWeatherSet.WeatherSetData lastWeather = null;
    private List<RefreshWeather.NewWeatherBean> newWeatherBeanList = new ArrayList<>();

    /**
     * Instance field initializers run before this body, so mBTResultListenr and cameraCallback are
     * already set when they are registered here.
     */
    private SyncBleDataHelper() {
        //注册设备的结果回调
        L4M.SetResultListener2(mBTResultListenr);
        //注册相机回调
        CameraSateHelper.getInstance().registerCallback(cameraCallback);
        // Sends the phone's current language to the watch whenever the system locale changes.
        BroadcastReceiver localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TJDLog.log("监听到语言变化");
                L4Command.SynLanguage(LanguageUtils.getLanguage());
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        Applct.getInstance().registerReceiver(localeReceiver, intentFilter);
    }

    /**
     * Registers the state receiver and the camera-exit receiver on the given context; stopListen
     * must later be called with the same context.
     */
    public void startListen(Context context) {
        //注册监听蓝牙状态的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ToUi);
        //退出相机的广播（调用系统相机的情况）
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.simpleCamera.exitCamera_for_dev");
        // From API 33 the receivers are registered as not exported; older versions restrict
        // senders by ICC_Contents.RECEIVER_PERMISSION instead.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(onStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(onStateReceiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
            context.registerReceiver(broadcastReceiver, intentFilter, ICC_Contents.RECEIVER_PERMISSION, null);
        }
    }

    public void stopListen(Context context) {
        //反注册监听蓝牙状态的广播
        try {
            context.unregisterReceiver(onStateReceiver);
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //监听蓝牙断开与连接
    private L4M.BTStReceiver onStateReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String InfType, String Info) {
            try {
                // An empty Info is ignored entirely, leaving flags and the JL helper untouched.
                if (TextUtils.isEmpty(Info)) return;
                TJDLog.log("OnRec:InfType = " + InfType + ",Info = " + Info);
                // Every non-empty state change marks the sync as not ended, which stops
                // onGetWeatherInfo from pushing weather until onDataSyncFinish runs again.
                isSyncDataEnd = false;
                isTipSyncSuccess = false;
                //每次状态变化都释放杰理的资源，下次重连再初始化
                JLBLePushHelper.getInstance().release();
                //正在连接
                if (Info.contains("Connecting")) {
                    // Clearing hasInitJL makes the next onDataSyncFinish run JL initialization
                    // again.
                    batLevel = null;
                    hasInitJL = false;
                    //通知回调
                    ObjObserver.getInstance().notifyObj(ObjType.BLE_CONNING);
                } else if (Info.contains("BT_BLE_Connected")) {
                    // This branch only publishes the two notifications; it does not call
                    // startSyncData itself.
                    TJDLog.log("连接上了，可以同步数据");
                    //通知回调
                    ObjObserver.getInstance().notifyObj(ObjType.BLE_CONNECTED);
                    //开始同步数据
                    ObjObserver.getInstance().notifyObj(ObjType.START_SYNC_DATA);
                } else {
                    //那么就认为都断开了
                    hasInitJL = false;
                    // Any Info that contains neither "Connecting" nor "BT_BLE_Connected" falls
                    // through to here.
                    batLevel = null;
                    ObjObserver.getInstance().notifyObj(ObjType.BLE_DISCONNECT);
                    ObjObserver.getInstance().notifyObj(ObjType.END_SYNC_DATA);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //请求天气
    public void requestWeather() {
        // Does nothing while the main service is not bound; otherwise it starts the weather loop
        // and registers the weather callback, which caches the result.
        if (IMain_Ctr.getMe().mIMainService != null) {
            TJDLog.log("开始请求天气");
            IMain_Ctr.getMe().mIMainService.loopWeather(true);
            RefreshWeather.setWeaCallBack(weather);
        }
    }

    //延迟同步天气。设备连接上之后发送0x03 0xFF指令时，延迟一定时间同步天气
    private void delaySyncWeather() {
        // Debounces: triggers arriving within 200 ms collapse into one syncWeather.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncWeather();
            }
        }, 200);
    }

    //同步天气给设备，之后结束数据同步流程
    private void syncWeather() {
        // Each branch below calls onDataSyncFinish at once or posts it 2000 ms later, so the sync
        // ends even when no weather is sent.
        handler.removeCallbacksAndMessages(null);
        if (lastWeather != null && newWeatherBeanList != null) {
            OtherFunctionUtils.OtherFunctionBean functionBean = OtherFunctionUtils.getOtherFunction();
            if (null != functionBean && functionBean.isSupportWeather3Day) {
                // With seven cached days, size is 3 and days 0 to 2 are sent; with an empty list,
                // size is 0 and the sync finishes without sending.
                int size = Math.min(newWeatherBeanList.size(), 3);
                if (size < 1) {
                    onDataSyncFinish();
                } else {
                    //传入前3天的天气
                    List<RefreshWeather.NewWeatherBean> beanList = new ArrayList<>();
                    beanList.addAll(newWeatherBeanList.subList(0, size));
                    L4Command.SynTjdWeatherSet(beanList);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDataSyncFinish();
                        }
                    }, 2000);
                }
            } else {
                // Watches without three-day support get the single cached record, and only an "OK"
                // result waits 2000 ms before finishing.
                String syncResult = L4Command.SynTjdWeatherSet(lastWeather);
                TJDLog.log("同步天气数据结果--->:" + syncResult);
                if (syncResult.equals("OK")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDataSyncFinish();
                        }
                    }, 2000);
                } else {
                    onDataSyncFinish();
                }
            }
        } else {
            onDataSyncFinish();
        }
    }

    //天气回调
    RefreshWeather.Weather weather = new RefreshWeather.Weather() {
        @Override
        public void onFail(String s) {
            // Only the exact message "ERROR" shows the network and location toast; other failures
            // are silent.
            if (s.equals("ERROR")) {
                Vw_Toast.makeText(Applct.getInstance().getResources().getString(R.string.strId_net_gps)).show();
            }
        }

        @Override
        public void onWeather(String strNowDay, String strNowTemp, String strLastDay, String strLastTemp) {
        }

        @Override
        public void onGetWeatherInfo(BracltWeatherSet.WeatherSetData weatherSetData, List<RefreshWeather.NewWeatherBean> newWeatherBeans) {
            TJDLog.log("天气数据:" + new Gson().toJson(weatherSetData));
            // 存储同步天气的时间，一个小时内不再请求网络天气
            sharedPreferenceUtil.setLastSyncWeatherTime();
            lastWeather = weatherSetData;
            // The list is cleared and refilled, not replaced, so the reference shared through
            // OldNewWeather below always sees the latest data.
            newWeatherBeanList.clear();
            newWeatherBeanList.addAll(newWeatherBeans);
            //回调出去
            RefreshWeather.OldNewWeather weather = new RefreshWeather.OldNewWeather();
            weather.newWeatherBeanList = newWeatherBeanList;
            weather.weatherSetData = weatherSetData;
            ObjObserver.getInstance().notifyObj(ObjType.GET_WEATHER, weather);
            TJDLog.log("得到天气数据:" + new Gson().toJson(lastWeather));
            TJDLog.log("得到7天天气数据:" + new Gson().toJson(newWeatherBeanList));
            // While a sync is running, syncWeather sends the weather instead, so it is only pushed
            // from here once isSyncDataEnd is true.
            if (isSyncDataEnd) {
                TJDLog.log("如果数据同步完成了，在收到天气回调厚，可以发送天气数据");
                refreshWeather();
            }
        }
    };

    //刷新天气数据，同步天气给设备
    public void refreshWeather() {
        long lastTime = sharedPreferenceUtil.getLastSyncWeatherTime();
        long currentTime = System.currentTimeMillis();
        // Seconds since the last fetch: a fetch 1800 s ago keeps the cache, 4000 s ago exceeds
        // 3600 and triggers a network request, and exactly 3600 still counts as fresh.
        long time = (currentTime - lastTime) / 1000;
        boolean isNeedRequestNet = false;
        //需要大于一小时
        if (time > 3600) {
            isNeedRequestNet = true;
        } else {
            isNeedRequestNet = false;
        }
        TJDLog.log("isNeedRequestNet = " + isNeedRequestNet);
        // Unlike syncWeather, this path never calls onDataSyncFinish and ignores the send result.
        if (lastWeather != null && newWeatherBeanList != null && !isNeedRequestNet) {
            TJDLog.log("有天气缓存数据，取缓存");
            OtherFunctionUtils.OtherFunctionBean functionBean = OtherFunctionUtils.getOtherFunction();
            TJDLog.log("otherFunctionBean = " + new Gson().toJson(functionBean));
            //判断是否支持3天天气,同步3天的天气数据
            if (null != functionBean && functionBean.isSupportWeather3Day) {
                // Same rule as syncWeather: at most the first three days, and nothing is sent for
                // an empty list.
                int size = Math.min(newWeatherBeanList.size(), 3);
                if (size > 0) {
                    //传入前3天的天气
                    List<RefreshWeather.NewWeatherBean> beanList = new ArrayList<>();
                    beanList.addAll(newWeatherBeanList.subList(0, size));
                    L4Command.SynTjdWeatherSet(beanList);
                }
            } else {
                String syncResult = L4Command.SynTjdWeatherSet(lastWeather);
                TJDLog.log("同步天气数据结果--->:" + syncResult);
            }
        } else {
            TJDLog.log("没有天气数据，开始请求");
            requestWeather();
        }
    }

    /**
     * When true, the next "OK" for SetTjdWeather shows a success toast once; every state change
     * and startSyncData reset it.
     */
    public boolean isTipSyncSuccess = false;

    //开始同步数据
    public void startSyncData() {
        // Clearing the handler here also cancels a pending syncWeather or onDataSyncFinish from an
        // earlier sync.
        isSyncDataEnd = false;
        isTipSyncSuccess = false;
        ObjObserver.getInstance().notifyObj(ObjType.START_SYNC_DATA);
        //延迟获取今天的数据
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L4Command.GetToday();
            }
        }, 2000);
    }

    /**
     * Field initializers run before the constructor body, so this is ready before any registered
     * callback can fire.
     */
    private SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Applct.getInstance());

    //设备返回指令的回调
    L4M.OnFixPathCallback mBTResultListenr = new L4M.OnFixPathCallback() {
        @Override
        public void On_Result(String iInfType, String iInfState, Object iData) {
            TJDLog.log("mBTResultListenr->On_Result:" + iInfType + "_$_" + iInfState + "_$_" + iData);
            // Frames starting with 5A060F carry a status byte at index 4; a zero status, or a
            // frame that fails to parse, is reported as a measurement failure.
            if (!TextUtils.isEmpty(iInfState) && iInfState.startsWith("5A060F")) {
                //测量失败
                try {
                    byte[] valueDat = BleUtil.hexStr2Byte(iInfState);
                    int status = BleUtil.byte2IntLR(valueDat[4]);
                    if (status == 0) {
                        ObjObserver.getInstance().notifyObj(ObjType.MEASURE_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ObjObserver.getInstance().notifyObj(ObjType.MEASURE_FAILURE);
                }
            }
            //同步时间成功
            if (iInfType.equals("SetDateTime") && iInfState.equals("OK")) {
                TJDLog.log("---同步---同步时间成功");
            }
            // 同步设备生理信息
            else if (iInfType.equals("SetUserPara") && iInfState.equals("OK")) {
                TJDLog.log("---同步---设置用户信息成功");
            }
            // 返回的设备生理信息
            else if (iInfType.equals("GetUserPara") && iInfState.equals("Data")) {
                TJDLog.log("---同步---获取用户信息成功");
                TJDLog.log(new Gson().toJson(iData));
            }
            // 同步手机当前语言
            else if (iInfType.equals("SetLanguage") && iInfState.equals("OK")) {
                TJDLog.log("---同步---设置语言成功");
            } else if (iInfType.equals("GetBatLevel") && iInfState.equals("Data")) {
                // The battery level is cached for getBatLevel, saved as text, and published with
                // the notification.
                batLevel = (BracltBatLevel.BatLevel) iData;
                L4M.SaveBatvalue(String.valueOf(batLevel.batlevel));
                //通知回调
                ObjObserver.getInstance().notifyObj(ObjType.GET_BATTERY, batLevel);
                TJDLog.log("---同步---获取到电量成功:" + batLevel.batlevel);
            }
            //获取到公英制
            // 同步设备公英制格式
            else if (iInfType.equals("GetLANG") && iInfState.equals("Data")) {
                TJDLog.log("---同步---获取到公英制");
                BracltLangSet.LangSetData langData = (BracltLangSet.LangSetData) iData;
                TJDLog.log("读取的时间，公英制参数:" + new Gson().toJson(langData));
                // mDisUnit 0 stores "CM KG" and any other value "IN LB"; timezone 0 stores "24"
                // and any other value "12".
                int timezone = langData.mTimeUnit;
                if (langData.mDisUnit == 0) {
                    L4M.SaveUser_Unit("CM KG");
                } else {
                    L4M.SaveUser_Unit("IN LB");
                }
                if (timezone == 0) {
                    L4M.SaveUser_TimeMode("24");
                } else {
                    L4M.SaveUser_TimeMode("12");
                }
                //通知回调
                ObjObserver.getInstance().notifyObj(ObjType.UPDATE_UNIT);
            }
            // The watch's switches and reminder intervals, kept where the function settings screen reads them
            else if (iInfType.equals("GetFunc") && iInfState.equals("Data")) {
                BractletFuncSet.FuncSetData func = (BractletFuncSet.FuncSetData) iData;
                // Each switch is saved as "1" or "0" under the MAC of the connected watch.
                FunSettDaoImpl.getInstance(Applct.getInstance()).SaveFunSett_Data(L4M.GetConnectedMAC(),
                        func.mSW_manage ? "1" : "0", func.mSW_sed ? "1" : "0", func.mSW_drink ? "1" : "0",
                        func.mSW_camera ? "1" : "0", func.mSW_antilost ? "1" : "0",
                        func.mSw_sleep_time ? "1" : "0", func.mSw_realtime_hr ? "1" : "0");
            } else if (iInfType.equals("GetSedentary") && iInfState.equals("Data")) {
                // The interval in minutes is split for the settings screen, for example 90 becomes
                // hour "1" and minute "30"; the drink reminder below uses the same split.
                int space = ((BractletSedentarySet.SedentarySetData) iData).allminutes;
                sharedPreferenceUtil.setSedHour(space / 60 + "");
                sharedPreferenceUtil.setSedMinute(space % 60 + "");
            } else if (iInfType.equals("GetDrink") && iInfState.equals("Data")) {
                int space = ((BractletDrinkSet.DrinkSetData) iData).allminutes;
                sharedPreferenceUtil.setDrinkHour(space / 60 + "");
                sharedPreferenceUtil.setDrinkMinute(space % 60 + "");
            }
            // 计步数据
            else if (iInfType.equals("SetStepData") && iInfState.equals("OK")) {
                TJDLog.log("---同步---获取到计步");
                BaseContents.DevSleep = true;
                ObjObserver.getInstance().notifyObj(ObjType.UPDATE_STEP_DATA);
            }
            // 睡眠数据
            else if (iInfType.equals("GetSleepData") && iInfState.equals("OK")) {
                TJDLog.log("---同步---获取到睡眠数据");
                TJDLog.log("Sleep Data Ok");
            }
            // 同步天气
            else if (iInfType.equals("SetTjdWeather") && iInfState.equals("OK")) {
                TJDLog.log("---同步---同步天气成功");
                // The toast appears only once per request because the flag is cleared right after.
                if (isTipSyncSuccess) {
                    Vw_Toast.makeText(Applct.getInstance().getResources().getString(R.string.strId_tongbu_weather)).show();
                    isTipSyncSuccess = false;
                }
            }
            // 返回3.0 mac地址
            else if (iInfType.equals("GetMacAdress")) {
                TJDLog.log("---同步---获取3.0mac地址成功");
                // Here the state string carries the classic Bluetooth MAC itself; onDataSyncFinish
                // reads it back to decide on an audio connection.
                sharedPreferenceUtil.setBtMac(iInfState);
                TJDLog.log("GetMac Ok:" + iInfState);
            } else if (iInfType.equals("DEVICE_SIZE")) {
                TJDLog.log("---同步---获取到屏幕0x39的数据");
                Map<String, Object> map = (Map<String, Object>) iData;
                TJDLog.log("设备的分辨率，或者宽高" + new Gson().toJson(iData));
                // With type 1, width 240, height 280 and size 1.3 this stores
                // "type1-dpi240x280-size1.3"; the casts below expect Integer values in the map.
                sharedPreferenceUtil.setPullWatchDimen("type" + map.get("type") + "-dpi" + map.get("width") + "x" + map.get("height") + "-size" + map.get("size"));
                sharedPreferenceUtil.setDeviceType((Integer) map.get("type"));
                sharedPreferenceUtil.setDeviceHeight((Integer) map.get("height"));
                sharedPreferenceUtil.setDeviceWidth((Integer) map.get("width"));
                ObjObserver.getInstance().notifyObj(ObjType.GET_DEVICE_SIZE);
            } else if (iInfType.equals("DEVICE_DIMENSION") && iInfState.equals("OK")) {
                TJDLog.log("---同步---获取到屏幕0x45的数据");
                Map<String, Object> map = (Map<String, Object>) iData;
                sharedPreferenceUtil.setDeviceDimension("type" + map.get("type") + "-dpi" + map.get("dimension") + "-size" + map.get("size"));
                TJDLog.log("屏幕尺寸->DEVICE_DIMENSION:" + new Gson().toJson(iData));
            } else if (iInfType.equals("HealthData")) {
                boolean haveFall = iInfState.equals("OK");
            }
            // 心率、血压、血氧: stored by the sync, or measured on the watch (0F@0k, status 02)
            else if (iInfType.equals("GetHearate") && iInfState.equals("OK")) {
                ObjObserver.getInstance().notifyObj(ObjType.GET_HR_DATA);
            } else if (iInfType.equals("GetBldPress") && iInfState.equals("OK")) {
                ObjObserver.getInstance().notifyObj(ObjType.GET_BP_DATA);
            } else if (iInfType.equals("GetBldOxygen") && iInfState.equals("OK")) {
                ObjObserver.getInstance().notifyObj(ObjType.GET_BO_DATA);
            } else if (iInfType.startsWith("0F@0") && iInfState.startsWith("02", 8)) {
                ObjType[] measured = {ObjType.GET_HR_DATA, ObjType.GET_BP_DATA, ObjType.GET_BO_DATA};
                // The fifth character of the type picks the notification: '1' gives heart rate,
                // '2' blood pressure, '3' blood oxygen.
                ObjObserver.getInstance().notifyObj(measured[iInfType.charAt(4) - '1']);
            }
        }

        @Override
        public void Pro(int kind, int index, String text) {
            // Any progress report marks the sync as not ended. The kind SI_PPTW (3) with index 255
            // matches the 0x03 0xFF trigger named at delaySyncWeather.
            super.Pro(kind, index, text);
            TJDLog.log("kind = " + kind + " , index = " + index + " , text = " + text);
            // Resetting here means onGetWeatherInfo will not push weather while a sync is still in
            // progress.
            isSyncDataEnd = false;
            //连接上的回调
            if (kind == BtPP_CH.SI_PPTW && index == 255) {
                //延迟同步天气
                delaySyncWeather();
            }
            // For 5A0E1104 frames, weather sync is scheduled when the bytes at indexes 4 and 5 are
            // equal.
            if (!TextUtils.isEmpty(text) && text.startsWith("5A0E1104")) {
                if (text.length() > 8) {
                    byte[] result = BleUtil.hexStr2Byte(text);
                    if (result[4] == result[5]) {
                        delaySyncWeather();
                    }
                }
            }
        }
    };

    /**
     * Set only by the initJL callback and cleared on connecting and disconnect, so JL
     * initialization runs once per connection.
     */
    private boolean hasInitJL = false;
    /**
     * True only after END_SYNC_DATA has been published, and after the JL callback where that
     * applies; it gates the weather push in onGetWeatherInfo.
     */
    private boolean isSyncDataEnd = false;

    //数据同步完成=====>
    private void onDataSyncFinish() {
        TJDLog.log("数据同步完成======>");
        //全杰理同步回调完成后再初始化认证
        if (DeviceInfoUtils.isAllJL()) {
            TJDLog.log("全杰理 hasInitJL = " + hasInitJL);
            if (hasInitJL) {
                TJDLog.log("全杰理，已经初始化了，不需要二次初始化。直接通知回调结束");
                ObjObserver.getInstance().notifyObj(ObjType.END_SYNC_DATA);
                isSyncDataEnd = true;
                requestLowPower();
                return;
            }
            TJDLog.log("全杰理,需要开启杰理的认证");
            // Completion is asynchronous: END_SYNC_DATA and isSyncDataEnd wait for this callback
            // whether or not initialization succeeded.
            JLBLePushHelper.getInstance().initJL(isSuccessful -> {
                hasInitJL = true;
                TJDLog.log("杰理认证结束 -> isSuccessful = " + isSuccessful);
                ObjObserver.getInstance().notifyObj(ObjType.END_SYNC_DATA);
                requestLowPower();
                //认证回调之后，手表才真正的完成了所有的数据同步流程
                isSyncDataEnd = true;
            });
        } else {
            TJDLog.log("通知回调结束");
            ObjObserver.getInstance().notifyObj(ObjType.END_SYNC_DATA);
            requestLowPower();
            isSyncDataEnd = true;
        }

        if (Dev.isJL()) {
            TJDLog.log("杰理设备,判断是否需要连接3.0音频===>>>");
            OtherFunctionUtils.OtherFunctionBean functionBean = OtherFunctionUtils.getOtherFunction();
            String btMac = sharedPreferenceUtil.getBtMac();
            TJDLog.log("BT3.0 MAC = " + btMac);
            TJDLog.log("otherFunctionBean = " + new Gson().toJson(functionBean));
            // An audio connection is started only when a MAC is stored and the function flags do
            // not disable it; missing flags do not block it.
            if (TextUtils.isEmpty(btMac) || (null != functionBean && functionBean.isDisableBT30)) {
                TJDLog.log("不需要3.0连接");
                return;
            }
            //如果不为空 发起连接
            TJDLog.log("3.0MAC地址不为空，otherFunctionBean为空 或者不禁用BT3.0配对  就去发起3.0连接");
            Ad2PUtils.getInstance().connectA2D(btMac);
        }
    }

    /**
     * Called after each END_SYNC_DATA notification.
     */
    void requestLowPower() {
        BTManager.getInstance().requestLowPower();
    }

    //相机拍照回调
    private CameraSateHelper.CameraCallback cameraCallback = new CameraSateHelper.CameraCallback() {
        // Saves the path of a photo taken through the camera module; failures only publish
        // CAMERA_FAILURE.
        @Override
        public void onTakePhotoSuccess(String path) {
            //保存图片
            CameraHelper.getInstance().savePath(path);
        }

        @Override
        public void onTakePhotoFailure(int code) {
            ObjObserver.getInstance().notifyObj(ObjType.CAMERA_FAILURE);
        }
    };

    /**
     * When the camera screen closes on the phone, it tells the watch to leave camera mode.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.simpleCamera.exitCamera_for_dev")) {
                TJDLog.log("app端退出相机，发送指令让设备退出拍照模式");
                L4Command.CameraOff();
            }
        }
    };

    public BracltBatLevel.BatLevel getBatLevel() {
        return batLevel;
    }

    /**
     * Does nothing until an activity has been set with setBaseActivity.
     */
    public void startFindDevice() {
        if (baseActivity != null) {
            baseActivity.startFindDevice();
        }
    }
}
