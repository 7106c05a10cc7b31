/*
 * Runs as a bound and started service that turns GPS fixes into points of the sport track.
 * onStartCommand registers a one-second GPS listener once, and onDestroy removes it. Each fix goes
 * to onFix, which acts only while IC_Sport reports a running sport on the track set by
 * setmTrackID. The last good fix is kept so each new point carries the distance travelled since
 * it.
 */
package com.melroRen.tjdmain.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.IC_Sport;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Records the phone's location fixes (GPS, one a second) into the running sport track while
 * started: each fix of the track set by setmTrackID becomes a point (IC_Sport.UpdateTrackHis,
 * SaveTrackHis; the sport screen saves the track's summary at its end) and is broadcast as
 * "Real_Time_Track" with extras Lat and Lon (text degrees). A fix less accurate than 50 m only updates the signal
 * level and the last position (IC_Sport.UpdateTrackTemp), so it adds no distance.
 */
public class SportService extends Service {
    /**
     * Only receivers in this app's own package get this broadcast, because onFix sets the package
     * on the intent.
     */
    private static final String ACTION_TRACK = "Real_Time_Track";
    private static final float POOR_ACCURACY_M = 50f;

    private final MyBinder binder = new MyBinder();
    private String mTrackID = null;
    /**
     * The last fix that counted toward the track; null means the next good fix adds zero distance.
     */
    private Location last = null;
    private LocationManager locationManager;

    public class MyBinder extends Binder {
        public SportService getService() {
            return SportService.this;
        }
    }

    /** The track the fixes go to (IC_Sport's running track). */
    public void setmTrackID(String trackID) {
        // A new or cleared track forgets the previous position, so no distance is carried over
        // from another track.
        if (trackID == null || !trackID.equals(mTrackID)) {
            last = null;
        }
        mTrackID = trackID;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands do not register the listener again once it is in place.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // The interval is 1000 ms with a 0 m minimum distance, and callbacks arrive on the
                // main looper, so onFix runs on the main thread.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                TJDLog.log("SportService: no GPS " + e);
                // On a missing permission or a missing provider, the manager is left null so a
                // later start tries again.
                locationManager = null;
            }
        }
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
        super.onDestroy();
    }

    private void onFix(Location fix) {
        // Fixes are dropped unless a track is set, IC_Sport.mSportSt is 1 and IC_Sport's current
        // track id is this one.
        if (mTrackID == null || IC_Sport.mSportSt != 1 || !mTrackID.equals(IC_Sport.GetTrackID_now())) {
            return;
        }
        BData_Ext.LocalData point = new BData_Ext.LocalData();
        point.lngD = fix.getLongitude();
        point.latD = fix.getLatitude();
        point.HeightD = fix.getAltitude();
        point.SpeedF = fix.getSpeed();
        point.AngleF = fix.getBearing();
        point.StartNumI = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
        // Accuracy bands: an unknown accuracy or one over 50 m gives 0, over 15 m gives 1,
        // otherwise 2. For example, 20 m gives 1 and 10 m gives 2.
        point.SignalStrength = !fix.hasAccuracy() || fix.getAccuracy() > POOR_ACCURACY_M ? 0 : fix.getAccuracy() > 15f ? 1 : 2;
        String devCode = IC_Sport.mTrackInfo.mAE_DevCode;
        if (point.SignalStrength == 0) {
            // UpdateTrackTemp is handed a temporary track object, created here on first use if it
            // is still null.
            if (IC_Sport.mUsrTrackTemp == null) {
                IC_Sport.mUsrTrackTemp = new BaseDataList.UsrTrackHis();
            }
            IC_Sport.UpdateTrackTemp(devCode, point, 0);
            // last is not moved by a poor fix, so the next good fix measures its distance from the
            // last good one.
            return;
        }
        // The distance is in metres, via Location.distanceTo; the first good fix of a track adds
        // 0.
        IC_Sport.UpdateTrackHis(devCode, point, last == null ? 0 : last.distanceTo(fix));
        IC_Sport.SaveTrackHis();
        last = fix;
        Intent track = new Intent(ACTION_TRACK);
        track.setPackage(getPackageName());
        // The coordinates broadcast are those held in IC_Sport.mUsrTrackHis after this fix was
        // applied.
        track.putExtra("Lat", IC_Sport.mUsrTrackHis.mLat);
        track.putExtra("Lon", IC_Sport.mUsrTrackHis.mLon);
        sendBroadcast(track);
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing the GPS provider drops the shown signal level to 0.
            IC_Sport.SetSignalLevel(0);
        }
    };
}
