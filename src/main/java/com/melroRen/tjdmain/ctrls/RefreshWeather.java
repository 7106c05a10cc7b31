package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.evdeno.lefun.netMoudle.NetCfg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.tjd_module_net.core.ycimpl.data.TJDResp;

/**
 * Fetches the weather for the phone's place (its last known location) from the server and hands it,
 * on the main thread, to the callback set with setWeaCallBack. turnON(true) fetches once; its
 * caller repeats it (IMainService: at once, then every 3 hours). turnON(false) drops a reply still
 * on its way.
 */
public class RefreshWeather {
    static final String WEATHER_PATH = "/api/app/weather/0.1/forecast";

    private static Weather weaCallBack;

    private final Context context;
    private volatile boolean on;

    public RefreshWeather(Context context) {
        this.context = context;
    }

    public static void setWeaCallBack(Weather callBack) {
        weaCallBack = callBack;
    }

    public void turnON(boolean on) {
        this.on = on;
        if (!on) {
            return;
        }
        Location location = lastKnownLocation(context);
        if (location == null) {
            fail("ERROR");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.format(Locale.US, "%.4f", location.getLatitude()));
        params.put("lon", String.format(Locale.US, "%.4f", location.getLongitude()));
        OkHttpClientManager.postAsyn(NetCfg.domainUrl + WEATHER_PATH, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (RefreshWeather.this.on) {
                    fail("ERROR");
                }
            }

            @Override
            public void onResponse(String body) {
                if (RefreshWeather.this.on) {
                    deliver(body);
                }
            }
        }, params);
    }

    /** The latest last known fix of the enabled providers; null without one or the permission. */
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null; // no location permission
        }
        return best;
    }

    /**
     * The reply: {"code":200,"message":..,"data":{WeatherSetData's fields, "days":[NewWeatherBean...]}}.
     */
    private void deliver(String body) {
        Weather callBack = weaCallBack;
        try {
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            if (reply.get("code").getAsInt() != TJDResp.CODE_SUCCESS) {
                fail(reply.get("message").getAsString());
                return;
            }
            Gson gson = new Gson();
            JsonObject data = reply.getAsJsonObject("data");
            BracltWeatherSet.WeatherSetData now = gson.fromJson(data, BracltWeatherSet.WeatherSetData.class);
            List<NewWeatherBean> days = gson.fromJson(data.get("days"), new TypeToken<List<NewWeatherBean>>() {
            }.getType());
            if (callBack != null) {
                NewWeatherBean first = days.get(0);
                NewWeatherBean last = days.get(days.size() - 1);
                callBack.onWeather(first.date, first.wHypothermia + "~" + first.wMegathermal,
                        last.date, last.wHypothermia + "~" + last.wMegathermal);
                callBack.onGetWeatherInfo(now, days);
            }
        } catch (RuntimeException e) {
            fail("ERROR");
        }
    }

    private static void fail(String why) {
        Weather callBack = weaCallBack;
        if (callBack != null) {
            callBack.onFail(why);
        }
    }

    public interface Weather {
        /**
         * "ERROR": no location or no answer from the server; else the server's message.
         */
        void onFail(String s);

        void onWeather(String strNowDay, String strNowTemp, String strLastDay, String strLastTemp);

        void onGetWeatherInfo(BracltWeatherSet.WeatherSetData weatherSetData, List<NewWeatherBean> newWeatherBeans);
    }

    /**
     * One day of the forecast, today first: date "yyyy-MM-dd", type and temperatures as in
     * BracltWeatherSet.WeatherSetData.
     */
    public static class NewWeatherBean {
        public String date;
        public int wType;
        public int wHypothermia;
        public int wMegathermal;
    }

    /**
     * The weather as it is handed on to the screens (ObjType.GET_WEATHER).
     */
    public static class OldNewWeather {
        public List<NewWeatherBean> newWeatherBeanList;
        public BracltWeatherSet.WeatherSetData weatherSetData;
    }
}
