/*
 * Binds SportService as the screen does, starts a track in IC_Sport and feeds GPS fixes one
 * simulated second apart. It then reads the stored points, the running distance, the signal level
 * and the Real_Time_Track broadcasts. The service gets the track id before startCommand, and the
 * points are read back under that id. A fix with poor accuracy only moves the live position; after
 * FinishTrack, and after the service is destroyed, fixes add no points.
 */
package com.melroRen.tjdmain.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.evdeno.tjdmain.icentre.IC_Sport;
import com.melroRen.tjdmain.contr.Health_FunData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The sport screen's service, bound and started as SportFragment does, records the phone's fixes
 * into the running track.
 */
@RunWith(RobolectricTestRunner.class)
public class SportServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> broadcast = new ArrayList<>();
    private ShadowLocationManager gps;

    @Test
    public void fixesOfTheRunningTrackBecomeItsPoints() {
        // Records each broadcast's "Lat" and "Lon" extras as "lat,lon" so the order of live
        // positions can be compared.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("Lat") + "," + intent.getStringExtra("Lon"));
            }
        }, new IntentFilter("Real_Time_Track"), Context.RECEIVER_NOT_EXPORTED);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ServiceController<SportService> controller = Robolectric.buildService(SportService.class).create();
        SportService service = ((SportService.MyBinder) controller.get().onBind(new Intent())).getService();
        // Reset clears any earlier track state in the static IC_Sport before StartTrack makes the
        // new track whose id is used below.
        IC_Sport.Reset();
        IC_Sport.StartTrack(null);
        String track = IC_Sport.mTrackInfo.mTrackID;
        service.setmTrackID(track);
        controller.startCommand(0, 1);

        fix(59.900, 5);
        fix(59.901, 5);
        // Accuracy 80 is not recorded: the signal level reads 0 and the live position moves to
        // "59.950000", but no point or broadcast follows.
        fix(59.950, 80);
        assertEquals("a poor fix only shows the signal", 0, IC_Sport.mSignelLevl);
        assertEquals("59.950000", IC_Sport.mUsrTrackTemp.mLat);
        // Accuracy 20 is recorded and raises the signal level to 1.
        fix(59.902, 20);

        List<Health_FunData.TrackInfoHisDiz> points = Health_FunData.inList(track);
        assertEquals(3, points.size());
        assertEquals(Arrays.asList("59.900000", "59.901000", "59.902000"),
                Arrays.asList(points.get(0).mLat, points.get(1).mLat, points.get(2).mLat));
        // Coordinates are stored as strings with six decimals, so 10.7 becomes "10.700000".
        assertEquals("10.700000", points.get(2).mLon);
        // Two steps of 0.001 degrees of latitude, about 0.111 km each, give 0.222, shown as
        // "0.22". Had the 59.950 fix counted, the distance would be several kilometres.
        assertEquals("0.22", IC_Sport.mTrackInfo.mSumDist);
        assertEquals(1, IC_Sport.mSignelLevl);
        assertEquals(Arrays.asList("59.900000,10.700000", "59.901000,10.700000", "59.902000,10.700000"), broadcast);

        IC_Sport.FinishTrack();
        // After FinishTrack, and after destroy, no fix is stored; the count stays at 3.
        fix(59.903, 5);
        controller.destroy();
        fix(59.904, 5);
        assertEquals(3, Health_FunData.inList(track).size());
    }

    /** A fix a second after the last (the service asks for one a second). */
    private void fix(double lat, float accuracy) {
        // Advancing the clock one second first spaces every fix a second after the one before.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(10.7);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Both wall time and elapsed realtime are set so the fix carries current timestamps.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }
}
