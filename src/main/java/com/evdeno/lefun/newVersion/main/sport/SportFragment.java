/*
 * Runs the live workout screen. Tapping start opens a countdown activity, and its
 * "countdown_finish" EventBus message calls startSport. startSport begins a track in
 * L4M.BTIcc_Sport, starts SportService, and schedules a one-second Timer whose task posts to
 * mHandler, which refreshes distance, altitude, pace, energy and GPS bars on the main thread.
 * Pause, resume and lock only swap layouts and drive Timeutils. Ending, by long press or the back
 * key, goes through AskStopOrNot, which either confirms and saves the track or discards a run with
 * no distance. A "Real_Time_Track" broadcast keeps the coordinates handed to the map screen
 * current.
 */
package com.evdeno.lefun.newVersion.main.sport;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.NewMainActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewGaoDeMapActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewGoogleMapActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewHisSportActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.SportsTheCountdownActivity;
import com.evdeno.lefun.newVersion.utils.MessageEvent;
import com.evdeno.lefun.newVersion.utils.Utils;
import com.evdeno.lefun.newVersion.view.RoundAnimationView;
import com.evdeno.lefun.newVersion.view.TouchLoadingView;
import com.evdeno.lefun.newVersion.view.new_Vw_Dialog_trp;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.Timeutils;
import com.evdeno.lefun.views.Vw_Dialog_MakeSure;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;
import com.melroRen.tjdmain.services.SportService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import libs.tjd_module_base.fragment.TjdBaseFragment;
import libs.tjd_module_base.log.core.TJDLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportFragment extends TjdBaseFragment {
    @BindView(R.id.rl_sport_map)
    ImageView rl_sport_map;//进入地图
    @BindView(R.id.ib_lockscreen)
    ImageView ib_lockscreen;//锁屏
    @BindView(R.id.ll_sport_one)
    LinearLayout ll_sport_one;
    @BindView(R.id.ll_sport_two)
    LinearLayout ll_sport_two;
    @BindView(R.id.tv_time_long)
    TextView tv_time_long;//时间
    @BindView(R.id.tv_sport_disCnt)
    TextView tv_sport_disCnt;
    @BindView(R.id.tv_avrg_speed)
    TextView tv_avrg_speed;
    @BindView(R.id.sport_gps_imageView)
    ImageView sport_gps_imageView;//gps
    @BindView(R.id.tv_energy)
    TextView tv_energy;//热量
    @BindView(R.id.ll_end_continu)
    LinearLayout ll_end_continu;//暂停……结束运动的布局
    @BindView(R.id.ll_longpress_unlock)
    LinearLayout ll_longpress_unlock;//长时解锁布局
    @BindView(R.id.touchLoadingView)
    TouchLoadingView touchLoadingView;//圆形进度框
    @BindView(R.id.iv_longpress_unlock)
    RoundAnimationView iv_longpress_unlock;//长时解锁按钮
    @BindView(R.id.iv_return_sport)
    ImageView iv_return_sport;//继续运动按钮
    @BindView(R.id.iv_start_sport)
    ImageView iv_start_sport;//暂停按钮
    @BindView(R.id.ll_suspend)
    LinearLayout ll_suspend;//暂停布局
    @BindView(R.id.tv_distance_unit)
    TextView tv_distance_unit;
    @BindView(R.id.home_haiba_tv)
    TextView home_haiba_tv;//海拔
    @BindView(R.id.home_haiba_text_tv)
    TextView home_haiba_text_tv;
    private TextView tv_date;//运动日期
    private Animation animation_a;
    private ImageButton btn_right;

    @BindViews({R.id.gps_signal_1, R.id.gps_signal_2, R.id.gps_signal_3})
    View[] gps_signals;

    private TextView tv_sport_kmCnt;
    private TextView tv_sport_unit;
    /**
     * Recreated on every startSport, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer sportTimer;
    Timeutils timeutils;
    /**
     * Elapsed seconds copied from timeutils on each tick; mHandler reads it, and saveData passes
     * it as the track's duration.
     */
    private int TCount = 0;
    private int Distance = 0;
    private int speedDis = 0;
    /**
     * Built in configure_view; MyTimerTask posts to it from the Timer thread.
     */
    private Handler mHandler = null;

    private String language = "zh";
    /**
     * True from startSport until the run is ended; makes the back key ask to stop instead of
     * leaving.
     */
    private boolean mSport = false;
    /**
     * Returned by the key listener: while true, every key event reaching the fragment's view is
     * consumed.
     */
    private boolean mKey = true;
    List<Health_FunData.TrackInfoHisDiz> AE_His_Diz = null;
    private Health_FunData.TrackInfoHisDiz mUsrTrackHis_Diz = null;
    private String inTrackID; //当前运动记录ID
    private String mLon; // 经度
    private String mLat; // 纬度
    private int mTiming = 0;
    /**
     * "CM KG" selects metric labels and values; any other value is shown as miles and feet.
     */
    private String unitStr;//当前单位

    public NewMainActivity mMainActivity;
    private SportService mSportService;

    private static final String TAG = "SportFragment";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(trackReceiver);
    }

    /** The running track's points (SportService) keep the map's track and place current. */
    private final BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update_View(intent.getAction(), true);
        }
    };

    @Override
    protected void initView() {
        mMainActivity = (NewMainActivity) getActivity();
        language = getResources().getConfiguration().locale.getLanguage();
        TJDLog.log("devlog", "SportFragment--当前系统语言为---" + language);
        EventBus.getDefault().register(this);
        IntentFilter trackFilter = new IntentFilter("Real_Time_Track");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; earlier versions instead require senders to hold
        // ICC_Contents.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(trackReceiver, trackFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(trackReceiver, trackFilter, ICC_Contents.RECEIVER_PERMISSION, null);
        }
        // Finishing a long press on the progress ring is the lock-screen way to end a run.
        touchLoadingView.setOnPressCompletedListener(new TouchLoadingView.OnPressCompletedListener() {
            @Override
            public void onPressCompleted() {
                // 停止运动
                TJDLog.log("devlog", "长按结束按了---666");
                AskStopOrNot();
            }
        });
        iv_longpress_unlock.setOnRecordListener(new RoundAnimationView.OnRecordListener() {
            @Override
            public void OnFinish(int taskid) {
                // Only task id 1 unlocks; other finished tasks are ignored.
                if (1 == taskid) {
                    onViewUnLock();
                }
            }

            @Override
            public void OnRecordStartClick() {

            }
        });

        //绑定服务
        Intent startIntent = new Intent(getActivity(), SportService.class);
        // Binding completes asynchronously through conn, so mSportService stays null until
        // onServiceConnected runs; startSport checks for that.
        getActivity().bindService(startIntent, conn, Context.BIND_AUTO_CREATE);

        configure_view();

        // Readings are filled only when the sport module already holds track info; otherwise the
        // fields keep their layout text.
        if (L4M.BTIcc_Sport.mTrackInfo != null) {
            unitStr = L4M.GetUser_Unit();//获取用户单位
            //获取单位
            if (unitStr.equals("CM KG")) {//公制
                tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strid_km) + ")");
                tv_sport_disCnt.setText(L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                TJDLog.log("devlog", "公制--当前运动的公里值为---" + L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                home_haiba_tv.setText(L4M.BTIcc_Sport.mUsrTrackHis.mHeight);
                home_haiba_text_tv.setText(getResources().getString(R.string.new_sport_haiba) + "(" + getResources().getString(R.string.strid_mi) + ")");
            } else {//英制
                tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strId_Mile) + ")");
                // mSumDist must parse as a double here; non-numeric text would throw
                // NumberFormatException and abort initView.
                double mileDis = Double.valueOf(L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                TJDLog.log("devlog", "英制--当前运动的公里值为---" + mileDis);

                //获取英制的英里值
                tv_sport_disCnt.setText(Utils.decimalTo2(Utils.getUnit_km(mileDis), 2) + "");
                TJDLog.log("devlog", "当前运动的英里值为---" + Utils.decimalTo2(Utils.getUnit_km(mileDis), 2) + "");

                double altitude = Double.valueOf(L4M.BTIcc_Sport.mUsrTrackHis.mHeight);
                home_haiba_tv.setText(Utils.decimalTo2(Utils.getUnit_mile(altitude), 1) + "");
                home_haiba_text_tv.setText(getResources().getString(R.string.new_sport_haiba) + "(" + getResources().getString(R.string.strId_FT) + ")");

            }
        }

    }

    //解锁长按的布局
    private void onViewLock() {
        ll_suspend.setVisibility(View.GONE);
        rl_sport_map.setVisibility(View.GONE);
        ib_lockscreen.setVisibility(View.GONE);
        ll_end_continu.setVisibility(View.GONE);

        ll_longpress_unlock.setVisibility(View.VISIBLE);
    }

    //解锁后恢复运动中的布局
    private void onViewUnLock() {
        ll_suspend.setVisibility(View.VISIBLE);
        rl_sport_map.setVisibility(View.VISIBLE);
        ib_lockscreen.setVisibility(View.VISIBLE);
        ll_end_continu.setVisibility(View.GONE);

        ll_longpress_unlock.setVisibility(View.GONE);
    }


    /**
     * 接收倒计时结束事件，开始运动
     *
     * @param event 消息事件类
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEventMainThread(MessageEvent event) {

        // Only "countdown_finish" starts a run; other messages are ignored.
        if (null != event.getMessage()) {
            String s = event.getMessage();
            if ("countdown_finish".equals(s)) {
                TJDLog.log("devlog", "开始运动");
                ll_sport_one.setVisibility(View.GONE);
                ll_sport_two.setVisibility(View.VISIBLE);
                TJDLog.log("devlog", "开始运动999");
                startSport();
            }
        }
    }


    @OnClick(value = {R.id.rl_sporthis, R.id.fl_sport_start, R.id.rl_sport_map, R.id.ib_lockscreen
            , R.id.iv_start_sport, R.id.iv_return_sport})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_sport_map://进入地图
                Intent intent_map = new Intent();
                // The map screen is chosen by system language: "zh" opens the GaoDe map and
                // anything else the Google one. mLon and mLat stay null until a track broadcast
                // has arrived.
                if (language.equals("zh")) {
                    intent_map.setClass(mMainActivity, NewGaoDeMapActivity.class);
                    intent_map.putExtra("GaoDeMap", "GaoDeMap");
                } else {
                    intent_map.setClass(mMainActivity, NewGoogleMapActivity.class);
                    intent_map.putExtra("GoogleMap", "GoogleMap");
                }
                intent_map.putExtra("mLon", mLon);
                intent_map.putExtra("mLat", mLat);
                intent_map.putExtra("inTrackID", inTrackID);

                startActivity(intent_map);
                break;
            case R.id.rl_sporthis://历史
                startActivity(NewHisSportActivity.class);
                break;

            case R.id.iv_return_sport://点击继续运动
                TJDLog.log("devlog", "点击继续运动了");
                // Resume and pause both call puseTimer; mHandler skips its refresh whenever
                // timeutils.isPause() is true.
                UiMode(1);
                timeutils.puseTimer();
                break;
            case R.id.iv_start_sport://点击暂停
                TJDLog.log("devlog", "点击暂停了");
                UiMode(2);
                //暂停运动
                timeutils.puseTimer();
                break;
            case R.id.ib_lockscreen://锁屏
                onViewLock();
                break;
            case R.id.fl_sport_start://倒计时
                startActivity(SportsTheCountdownActivity.class);
                break;

        }
    }


    @Override
    protected int loadLayout() {
        return R.layout.new_fragment_sport;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops MyTimerTask from posting to mHandler once the fragment is
        // gone; unconfigure_View then unbinds and stops the service.
        if (sportTimer != null) {
            sportTimer.cancel();
        }
        unconfigure_View();
        TJDLog.log("SportFragment", "onDestroy--->");
    }

    @Override
    public void onResume() {
        // The unit can change elsewhere between visits, so the label is refreshed here; the
        // numbers follow on the next tick.
        super.onResume();
        //每次更新选择的单位
        unitStr = L4M.GetUser_Unit();//获取用户单位
        //获取单位
        if (unitStr.equals("CM KG")) {//公制
            tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strid_km) + ")");
        } else {//英制
            tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strId_Mile) + ")");

        }


        // The view needs focus to receive the back key through this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back during a run opens the stop prompt and is consumed; otherwise mKey turns
                // false, so the key passes on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mSport) {
                            AskStopOrNot();
                        } else
                            mKey = false;
                        return mKey;
                    } else {
                        return mKey;
                    }
                }
                return mKey;
            }
        });
    }


    public void configure_view() {

        // Created on the thread that runs initView, so its messages are handled on that thread and
        // may touch views.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                TJDLog.log("消息更新" + msg.toString());
                // No refresh before the first run or while paused, so the shown readings freeze
                // during a pause.
                if (timeutils == null || timeutils.isPause()) {

                } else {
                    if (msg.what == 1) {
                        int h = TCount / 3600;
                        int m = (TCount - h * 3600) / 60;
                        int s = TCount;
                        //每次使用前，数字格式切换
                        DecimalFormat df = (DecimalFormat) NumberFormat
                                .getNumberInstance(new Locale("en", "US"));
                        df.applyPattern("00");

                        // Values are read straight from the shared sport module on each tick, not
                        // kept in this fragment.
                        if (L4M.BTIcc_Sport.mTrackInfo != null) {
                            if (unitStr.equals("CM KG")) {//公制
                                tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strid_km) + ")");
                                tv_sport_disCnt.setText(L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                                home_haiba_tv.setText(L4M.BTIcc_Sport.mUsrTrackHis.mHeight);
                                home_haiba_text_tv.setText(getResources().getString(R.string.new_sport_haiba) + "(" + getResources().getString(R.string.strid_mi) + ")");
                            } else {//英制
                                tv_distance_unit.setText(getResources().getString(R.string.strId_distance) + "(" + getResources().getString(R.string.strId_Mile) + ")");

                                //获取公制的公里值
                                double mileDis = Double.valueOf(L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                                TJDLog.log("devlog", "当前运动的公里值为---" + mileDis);

                                //获取英制的英里值
                                tv_sport_disCnt.setText(Utils.decimalTo2(Utils.getUnit_km(mileDis), 2) + "");
                                TJDLog.log("devlog", "当前运动的英里值为---" + tv_sport_disCnt.getText().toString());


                                double altitude = Double.valueOf(L4M.BTIcc_Sport.mUsrTrackHis.mHeight);
                                home_haiba_tv.setText(Utils.decimalTo2(Utils.getUnit_mile(altitude), 1) + "");
                                home_haiba_text_tv.setText(getResources().getString(R.string.new_sport_haiba) + "(" + getResources().getString(R.string.strId_FT) + ")");

                            }
                            //配速
                            float speed = Float.parseFloat(L4M.BTIcc_Sport.mUsrTrackHis.mSpeed.replace(",", ""));
                            TJDLog.log("devlog", "当前要显示的配速为---" + L4M.BTIcc_Sport.mUsrTrackHis.mSpeed);
                            TJDLog.log("devlog", "当前运动的配速为 L4M.BTIcc_Sport.SpeedToKMSpeepT(speed)---" + L4M.BTIcc_Sport.SpeedToKMSpeepT(speed));
                            tv_avrg_speed.setText(L4M.BTIcc_Sport.SpeedToKMSpeepT(speed));
                            tv_energy.setText(L4M.BTIcc_Sport.mTrackInfo.mSumEnergy);

                            // Level 2 picks the strongest icon and 1 the middle one; any other
                            // value, including 0 or a negative one, gets the weakest.
                            if (IC_Sport.mSignelLevl == 2) {
                                sport_gps_imageView.setImageResource(R.mipmap.gps_icon_signal_3);
                            } else if (IC_Sport.mSignelLevl == 1) {
                                sport_gps_imageView.setImageResource(R.mipmap.gps_icon_signal_2);
                            } else {
                                sport_gps_imageView.setImageResource(R.mipmap.gps_icon_signal_1);
                            }

                            updateSignal(IC_Sport.mSignelLevl);

                            // Here a comma is read as a decimal mark instead, e.g. "1,5" parses as
                            // 1.5.
                            float tmp = Float
                                    .parseFloat(L4M.BTIcc_Sport.mTrackInfo.mSumDist.replace(",", "."));
                            df.format(tmp);
                        }
                    }

                }
            }
        };
        ;
        // Starts on the idle layout, with the start panel shown and the running panel hidden.
        UiMode(0);
    }

    /**
     * The try block absorbs failures such as the IllegalArgumentException unbindService throws
     * when conn is not bound, so calling this twice is tolerated.
     */
    public void unconfigure_View() {
        try {
            getActivity().unbindService(conn);
            Intent stopIntent = new Intent(getActivity(), SportService.class);
            getActivity().stopService(stopIntent);
            TJDLog.log("devlog", "stopSport--->unconfigure_View----stopService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With on true, reloads the current track ID and its point list, but only while a device is
     * connected. Otherwise the list loaded earlier is reused.
     */
    public void update_View(String key, boolean on) {
        if (on) {
            if (L4M.GetConnectedMAC() != null) {
                inTrackID = L4M.InTrack(); //当前运动记录ID

                if (inTrackID != null) {
                    AE_His_Diz = Health_FunData.inList(inTrackID);
                }
            }
        }

        // The loop leaves mLon and mLat at the list's final entry; an empty list keeps the
        // previous coordinates.
        if (AE_His_Diz != null) {
            for (int i = 0; i < AE_His_Diz.size(); i++) {
                mUsrTrackHis_Diz = AE_His_Diz.get(i);
                mLon = mUsrTrackHis_Diz.mLon;
                mLat = mUsrTrackHis_Diz.mLat;
            }
        }
    }

    /**
     * Keeps the bound service so startSport can hand it the track ID; a disconnect leaves the old
     * reference in place.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // 绑定成功
            SportService.MyBinder binder = (SportService.MyBinder) iBinder;
            mSportService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void startSport() {
        UiMode(1);

        // The reset comes before StartTrack, so mTrackInfo.mTrackID below belongs to the new
        // track.
        L4M.BTIcc_Sport.Reset();
        L4M.BTIcc_Sport.StartTrack(null);
        L4M.BTSetLockPage(getString(R.string.strid_sport_fg));

        // If binding has not finished, the service is neither started nor given the track ID, but
        // timing still starts.
        if (mSportService != null) {
            mSportService.setmTrackID(L4M.BTIcc_Sport.mTrackInfo.mTrackID);

            Intent startIntent = new Intent(getActivity(), SportService.class);
            // Starting the already bound service keeps it running after unbind, until
            // unconfigure_View calls stopService.
            getActivity().startService(startIntent);
        }
        //运动计时
        timeutils = new Timeutils(tv_time_long);
        mSport = true;
        mKey = true;
        sportTimer = new Timer();
        // First tick after 10 ms, then one every 1000 ms.
        sportTimer.schedule(new MyTimerTask(), 10, 1000);
        timeutils.startTimer();
    }

    /**
     * 询问是否结束
     */
    public void AskStopOrNot() {
        // The test uses the shown text, which is miles in imperial mode; a comma becomes a dot
        // first, so "0,00" parses to 0.0 and takes the no-distance branch.
        String tmp = tv_sport_disCnt.getText().toString();
        String TmpDis = tmp.replace(",", ".");
        float dis = Float.parseFloat(TmpDis);
        if (dis > 0) {
            // With distance, the user must confirm; dismissing the dialog leaves the run going.
            Vw_Dialog_MakeSure dialog_makeSure =
                    new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll,
                            getResources().getString(R.string.strId_end_run));
            dialog_makeSure.setOnOKClickListener(new Vw_Dialog_MakeSure
                    .OnOKClickListener() {
                @Override
                public void click() {
                    //结束运动
                    stopSport();
                    //保存信息
                    saveData();
                    mSport = false;
                    mKey = false;
                }


            });
            dialog_makeSure.show();

        } else {
            //结束运动
            stopSport();
            //距离不大于0km,要提示一下
            Vw_Toast.makeText(getResources().getString(R.string.strId_no_dis)).show();
            //停止计时
            UiMode(0);
            stopTimer();
            mSport = false;
        }
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        // The timer is cancelled before timeutils stops, so no late tick refreshes the readings;
        // the displayed time is then cleared.
        if (sportTimer != null) {
            sportTimer.cancel();
        }
        timeutils.stopTimer();
        tv_time_long.setText("00:00:00");
    }

    /**
     * Runs on the Timer's background thread, so it only copies the count and leaves every view
     * update to mHandler.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            //getCount返回的是秒数
            TCount = (int) timeutils.getCount();

            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 保存信息
     */
    private void saveData() {
        try {
            L4M.BTIcc_Sport.UpdateTrackInfo_FIX(TCount);
            L4M.BTIcc_Sport.SaveTrackInfo();
            L4M.BTIcc_Sport.FinishTrack();
            L4M.BTIcc_Sport.Reset();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //通知运动结束
        ObjObserver.getInstance().notifyObj(ObjType.END_SPORT);
    }

    new_Vw_Dialog_trp vw_dlg_trp;


    /**
     * 结束运动
     */
    public void stopSport() {
        unconfigure_View();
        // Bound again for the next run: the service of this one has just ended.
        getActivity().bindService(new Intent(getActivity(), SportService.class), conn, Context.BIND_AUTO_CREATE);
        TJDLog.log("devlogSport", "stopSport--->");
        if (sportTimer != null) {
            sportTimer.cancel();
        }
        timeutils.stopTimer();
        L4M.BTClearLockPage();
        UiMode(0);
    }

    /**
     * 切换界面模式：0 初始界面，1 运动中，2 暂停
     *
     * @param i
     */
    private void UiMode(int i) {
        if (0 == i) { //初始界面
            ll_sport_one.setVisibility(View.VISIBLE);
            ll_sport_two.setVisibility(View.GONE);
        } else if (1 == i) { //暂停界面
            ll_end_continu.setVisibility(View.GONE);
            rl_sport_map.setVisibility(View.VISIBLE);
            ib_lockscreen.setVisibility(View.VISIBLE);
            ll_suspend.setVisibility(View.VISIBLE);
        } else if (2 == i) { //继续运动界面
            ll_end_continu.setVisibility(View.VISIBLE);
            rl_sport_map.setVisibility(View.GONE);
            ib_lockscreen.setVisibility(View.GONE);
            ll_suspend.setVisibility(View.GONE);
        }
    }

    /**
     * 更改信号
     */
    public void updateSignal(int level) {
        // All three bars are reset to bad first, so a lower level clears bars lit before.
        int i = 0;
        for (View view : gps_signals) {
            view.setBackgroundResource(R.drawable.bg_gps_signal_bad);
        }
        // Clamping keeps the index within the three views: level 0 lights one bar, 1 lights two, 2
        // or more lights all three, and a negative level lights none.
        if (level > 2)
            level = 2;
        for (; i <= level; i++) {
            gps_signals[i].setBackgroundResource(R.drawable.bg_gps_signal_good);
        }

    }
}
