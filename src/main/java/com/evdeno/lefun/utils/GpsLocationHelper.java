package com.evdeno.lefun.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.ctrls.RefreshWeather;

import java.util.List;
import java.util.Locale;

/**
 * Finds the phone's place through Android's LocationManager: the last known fix at once (as
 * RefreshWeather finds it), then one fresh fix from each enabled provider. The city name of the
 * latest place, when the Geocoder knows it, goes to the observers as GET_LOCATION_CITY on the
 * main thread.
 */
public class GpsLocationHelper {
    private static final GpsLocationHelper instance = new GpsLocationHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private Context context;
    private volatile Location location;

    public static GpsLocationHelper getInstance() {
        return instance;
    }

    private GpsLocationHelper() {
    }

    public void initGps(Activity activity) {
        context = activity.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Needs initGps first. Without the location permission nothing is found and the last place
     * stays.
     */
    public void startLocation() {
        if (locationManager == null) {
            return;
        }
        Location last = RefreshWeather.lastKnownLocation(context);
        if (last != null && (location == null || last.getTime() > location.getTime())) {
            onLocation(last);
        }
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            onLocation(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** The Geocoder may ask a server, so the city is looked up off the main thread. */
    private void onLocation(final Location fix) {
        location = fix;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                        return;
                    }
                    final String city = addresses.get(0).getLocality();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ObjObserver.getInstance().notifyObj(ObjType.GET_LOCATION_CITY, city);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
