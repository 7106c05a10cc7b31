/*
 * Shows a sport track on an AMap map and keeps it current. Intent extras pick the mode. "GaoDeMap"
 * draws the stored track for inTrackID and starts a one-second timer that refreshes speed,
 * duration and energy from L4M.BTIcc_Sport. "HisGaoDeMap" fills those fields from extras and draws
 * the stored track only. In both modes a broadcast receiver adds a segment for each
 * "Real_Time_Track" point, chaining from the last drawn point held in End_Lat and End_Lon, while
 * an AMap location client feeds fixes to the map's location layer through the LocationSource
 * listener.
 */
package com.evdeno.lefun.newVersion.main.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NewGaoDeMapActivity extends NewTitleActivity implements View.OnClickListener, AMapLocationListener, LocationSource {

    private static final String TAG = "MapActivity";
    //地图
    private MapView mMapView;
    private AMap mAmap;
    private TextView tv_avrg_speed;
    private TextView tv_time_long;
    private TextView tv_energy;
    private ImageButton btn_left;
    private Timer mapTimer;
    //定位需要的声明
    private AMapLocationClient mLocationClient = null;//定位发起端
    private AMapLocationClientOption mLocationOption = null;//定位参数
    private OnLocationChangedListener mListener = null;//定位监听器
    /**
     * Track points loaded for inTrackID. This stays null when no id was passed.
     */
    List<Health_FunData.TrackInfoHisDiz> AE_His_Diz = null;
    private String sportString = null;
    private String hisSportString = null;
    /**
     * Last drawn point, kept as strings. An empty value means no point yet, so the next live point
     * starts a new line instead of joining one.
     */
    private String End_Lon = "";
    private String End_Lat = "";
    //标识，用于判断是否只显示一次定位信息和用户重新定位
    private boolean isFirstLoc = true;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strid_maps);
        initViewNew(savedInstanceState);
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The client may have been replaced by locationClient, so this stops whichever instance is
        // current.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端。
        }
        unReceiver();
        // The timer exists only in live mode. It is cancelled only when the same extra that
        // created it is present, because in history mode mapTimer is null.
        if (!TextUtils.isEmpty(sportString) && sportString.equals("GaoDeMap"))
            unconfigure_view();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
        mMapView.onPause();
    }

    protected void initViewNew(Bundle savedInstanceState){
        tv_avrg_speed = findViewById(R.id.tv_avrg_speed);
        tv_time_long = findViewById(R.id.tv_time_long);
        tv_energy = findViewById(R.id.tv_energy);
        mMapView = findViewById(R.id.map);
        // MapView.onCreate has to run before getMap in initMapLocation. The map must exist before
        // either drawing method below uses mAmap.
        mMapView.onCreate(savedInstanceState);
        try {
            initMapLocation();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        sportString = this.getIntent().getStringExtra("GaoDeMap");
        hisSportString = this.getIntent().getStringExtra("HisGaoDeMap");
        // Live mode draws the stored track and then starts the refresh timer. History mode is
        // checked only when the live extra is absent, so an intent carrying both is treated as
        // live.
        if(!TextUtils.isEmpty(sportString) && sportString.equals("GaoDeMap")){
            addPolyline();
            configure_view();
        }else if(!TextUtils.isEmpty(hisSportString) && hisSportString.equals("HisGaoDeMap")){
            HisAddPolyline();
        }
    }

    public void addMark(LatLng position, String title, String describe) {
        MarkerOptions mark = new MarkerOptions();
        mark.position(position);//设置坐标
        mark.title(title).snippet(describe);//设置标题和描述
        mark.visible(true);
        mAmap.addMarker(mark);
    }

    /**
     * Draws the stored track as one red polyline, marks its first and last points, and centres the
     * camera on the last point at zoom 16. For a three-point track A, B, C, the line runs A to B
     * to C, the start marker sits on A, and the end marker and camera sit on C. End_Lat and
     * End_Lon then hold C, so live points continue from there. With no id or an empty list, it
     * restarts the location client instead.
     */
    public void addPolyline() {
        Intent intent = getIntent();
        String mLon = intent.getStringExtra("mLon");
        String mLat = intent.getStringExtra("mLat");
        String inTrackID = intent.getStringExtra("inTrackID");
        if (inTrackID != null)
            AE_His_Diz = Health_FunData.inList(inTrackID);
        if (AE_His_Diz != null && AE_His_Diz.size() > 0) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10);                              //线的宽度
            polylineOptions.color(Color.RED);
            polylineOptions.visible(true);
            for (int i = 0; i < AE_His_Diz.size(); i++) {
                LatLng mLatLng = new LatLng(Float.parseFloat(AE_His_Diz.get(i).mLat),
                        Float.parseFloat(AE_His_Diz.get(i).mLon));
                polylineOptions.add(mLatLng);
                mLon = AE_His_Diz.get(i).mLon;
                mLat = AE_His_Diz.get(i).mLat;
                End_Lon = mLon;
                End_Lat = mLat;
            }
            mAmap.addPolyline(polylineOptions);
            // The zoom is set first and the centre is changed second. Each update keeps the
            // other's value, so the map ends at zoom 16 over the last point.
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(mLat),
                    Float.parseFloat(mLon))));
            //起点经纬度
            LatLng gaode_start = new LatLng(Float.parseFloat(AE_His_Diz.get(0).mLat),
                    Float.parseFloat(AE_His_Diz.get(0).mLon));
            //终点经纬度
            LatLng gaode_end = new LatLng(Float.parseFloat(mLat),Float.parseFloat(mLon));
            addMark(gaode_start, "起点", "");
            addMark(gaode_end, "终点", "");
        } else {
            try {
                locationClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the track the same way as addPolyline, with two differences. The summary text views
     * are filled from extras only when all four are present. End_Lat and End_Lon are not updated,
     * so a later live point starts on its own rather than joining the stored track.
     */
    public void HisAddPolyline() {
        Intent intent = getIntent();
        String mSumEnergy = intent.getStringExtra("mSumEnergy");
        String mAvrgSpeed = intent.getStringExtra("mAvrgSpeed");
        String mSumDist = intent.getStringExtra("mSumDist");
        String totalString = intent.getStringExtra("totalString");
        String mLon = intent.getStringExtra("mLon");
        String mLat = intent.getStringExtra("mLat");
        String inTrackID = intent.getStringExtra("inTrackID");
        if(mSumEnergy != null && mAvrgSpeed != null && mSumDist != null && totalString != null){
            tv_avrg_speed.setText(mAvrgSpeed);
            Log.e("trackdebug","GaoDeMapActivity---当前平均速度 222 为----"+mAvrgSpeed);
            tv_time_long.setText(totalString);
            tv_energy.setText(mSumEnergy);
        }
        if (inTrackID != null)
            AE_His_Diz = Health_FunData.inList(inTrackID);

        if (AE_His_Diz != null && AE_His_Diz.size() > 0) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10);                              //线的宽度
            polylineOptions.color(Color.RED);
            polylineOptions.visible(true);
            for (int i = 0; i < AE_His_Diz.size(); i++) {
                LatLng mLatLng = new LatLng(Float.parseFloat(AE_His_Diz.get(i).mLat),
                        Float.parseFloat(AE_His_Diz.get(i).mLon));
                polylineOptions.add(mLatLng);
                mLon = AE_His_Diz.get(i).mLon;
                mLat = AE_His_Diz.get(i).mLat;
            }
            mAmap.addPolyline(polylineOptions);
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(mLat),
                    Float.parseFloat(mLon))));
            //起点经纬度
            LatLng gaode_start = new LatLng(Float.parseFloat(AE_His_Diz.get(0).mLat),
                    Float.parseFloat(AE_His_Diz.get(0).mLon));
            //终点经纬度
            LatLng gaode_end = new LatLng(Float.parseFloat(mLat),Float.parseFloat(mLon));
            addMark(gaode_start, "起点", "");
            addMark(gaode_end, "终点", "");
        } else {
            try {
                locationClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one short polyline per live point rather than extending a single line. With End at
     * (22.50, 113.90) and a new point (22.51, 113.91), it adds a two-point segment between them,
     * moves End to the new point and recentres at zoom 16. When End is empty, the options hold
     * only the new point, and the following point joins it.
     */
    public void addPolylineReal(String gaode_lat,String gaode_lon) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10);                              //线的宽度
        polylineOptions.color(Color.RED);
        polylineOptions.visible(true);
        if(!End_Lon.isEmpty() && !End_Lat.isEmpty()){
            LatLng mLatLng = new LatLng(Float.parseFloat(End_Lat),
                    Float.parseFloat(End_Lon));
            polylineOptions.add(mLatLng);
        }
        if (!TextUtils.isEmpty(gaode_lat) && !TextUtils.isEmpty(gaode_lon)) {
            LatLng mLatLng = new LatLng(Float.parseFloat(gaode_lat),
                    Float.parseFloat(gaode_lon));
            polylineOptions.add(mLatLng);
            End_Lat = gaode_lat;
            End_Lon = gaode_lon;
            mAmap.addPolyline(polylineOptions);
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(End_Lat),
                    Float.parseFloat(End_Lon))));
        } else {
            // A point with a missing latitude or longitude leaves End unchanged and restarts
            // location updates instead.
            try {
                locationClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Any existing client is stopped and destroyed first, so only one client delivers fixes to
     * onLocationChanged. The new client uses the same settings as initMapLocation: high accuracy,
     * a fix every 1000 ms, and no cached results.
     */
    private void locationClient() throws Exception {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Registering this activity as the location source makes the map call activate when the
     * location layer is enabled, so mListener is normally set before the first fix arrives. The
     * location button and zoom controls are hidden. The client started here is the one that
     * locationClient later replaces.
     */
    private void initMapLocation() throws Exception {
        // 初始化地图
        mAmap = mMapView.getMap();
        // 设置定位监听
        UiSettings sets = mAmap.getUiSettings();
        mAmap.setLocationSource(this);// 设置定位监听,可以是不是显示定位按钮，用于开始定位的标记
        // 是否显示定位按钮
        sets.setMyLocationButtonEnabled(false);
        //是否都隐藏了缩放按钮
        sets.setZoomControlsEnabled(false);
        // 是否可触发定位并显示定位层
        mAmap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(android.R.color.transparent);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(android.R.color.transparent);
        mAmap.setMyLocationStyle(myLocationStyle);
        // 初始化定位
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // 定位回调监听
        if (amapLocation != null) {
            // An error code of 0 means a usable fix. Any other code is only logged, and the map is
            // left as it was.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                // Passing the fix to the map's listener moves the location marker. mListener is
                // null before activate and after deactivate, so fixes arriving then are not shown.
                if (mListener != null)
                    mListener.onLocationChanged(amapLocation);
                // Only the first good fix moves the camera, to zoom 17 centred on that fix.
                if (isFirstLoc) {
                    mAmap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                            amapLocation.getLatitude(), amapLocation.getLongitude())));
                    if (mListener != null)
                        mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map hands over its listener here when the location layer is enabled and takes it
        // back through deactivate.
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    protected int loadLayoutId() {
            return R.layout.new_activity_map;
    }

    //定时通知界面刷新运动数据
    public class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread. It does no view work itself and only posts
         * message 1 to mHandler, which handles it on the thread that created the handler.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    private Handler mHandler = null;
    public void configure_view() {
        // Created here, before the timer is scheduled, because MyTimerTask dereferences mHandler.
        // configure_view is reached from initView, so the handler is bound to the main thread's
        // looper and may update views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Nothing is refreshed until a track is active. Once mTrackInfo is set,
                        // the speed string in mUsrTrackHis is parsed as a float and formatted by
                        // SpeedToKMSpeepT.
                        if (L4M.BTIcc_Sport.mTrackInfo == null)
                            break;
                        float avrgSpeed = Float.parseFloat(L4M.BTIcc_Sport.mUsrTrackHis.mSpeed);
                        Log.e("trackdebug","GaoDeMapActivity---当前平均速度111为----"+avrgSpeed);
                        tv_avrg_speed.setText(L4M.BTIcc_Sport.SpeedToKMSpeepT(avrgSpeed));
                        Log.e("trackdebug","GaoDeMapActivity---当前平均配速111为----"+L4M.BTIcc_Sport.SpeedToKMSpeepT(avrgSpeed));
                        // Elapsed milliseconds become hours, minutes and seconds by integer
                        // division. For example, 3725000 ms gives 3725 s, hours 1, minutes (3725 -
                        // 3600) / 60 = 2, and seconds 3725 - 3600 - 120 = 5, shown as 01:02:05.
                        int totalSeconds = (int) (L4M.BTIcc_Sport.mVtUpMTick.Update() / 1000);
                        int hours = totalSeconds / 3600;
                        int minutes = (totalSeconds - hours * 3600) / 60;
                        int seconds = totalSeconds - hours * 3600 - minutes * 60;

                        // A US-locale format with pattern 00 pads each part to two ASCII digits
                        // whatever the device locale is. Hours of 100 or more simply print with
                        // three digits.
                        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
                        df.applyPattern("00");
                        tv_time_long.setText(df.format(hours) + ":" + df.format(minutes) + ":" + df.format(seconds));
                        tv_energy.setText(L4M.BTIcc_Sport.mTrackInfo.mSumEnergy);
                        break;
                }
            }
        };
        mapTimer = new Timer();
        // The first refresh comes after 100 ms, then one every 1000 ms until unconfigure_view
        // cancels the timer.
        mapTimer.schedule(new NewGaoDeMapActivity.MyTimerTask(), 100, 1000);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * Needs configure_view to have run first. cancel stops further runs, but a message already
     * posted to mHandler is still handled.
     */
    public void unconfigure_view() {
        mapTimer.cancel();
    }

    /**
     * 注册实时轨迹点广播
     */
    private void initReceiver(){
        // The receiver object is built only if absent, then registered below.
        if(mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {//动态注册广播
                @Override
                public void onReceive(Context context_temp, Intent intent_temp) {
                     String action = intent_temp.getAction();
                    if(action == null)
                        return;
                    // Each broadcast carries the point as the string extras Lat and Lon.
                    if(action.contains("Real_Time_Track")){
                        String gaode_lat = intent_temp.getStringExtra("Lat");
                        String gaode_lon = intent_temp.getStringExtra("Lon");
                        addPolylineReal(gaode_lat,gaode_lon);
                    }
                }
            };
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction("Real_Time_Track");
        // On API 33 and above, the receiver is registered as not exported, so other apps'
        // broadcasts do not reach it. Below that, senders must hold
        // ICC_Contents.RECEIVER_PERMISSION. No handler is given in either case, so onReceive runs
        // on the main thread and addPolylineReal can touch the map directly.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intent, ICC_Contents.RECEIVER_PERMISSION, null);
        }
    }

    private void unReceiver(){
        try{
            // unregisterReceiver throws if the receiver is not currently registered. The exception
            // is swallowed so that onDestroy always runs to the end.
            unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){}
    }
}
