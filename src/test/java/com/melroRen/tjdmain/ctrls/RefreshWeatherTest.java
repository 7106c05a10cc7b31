/*
 * Points NetCfg at a local CloudServer, grants location permissions and installs one static
 * weather callback that stores whatever arrives in a shared reference. Each test turns refreshing
 * on and blocks in Await.value until that reference is set. A success stores the day data and the
 * day list together as a two-element array; a failure stores the failure string. Each test casts
 * the stored value according to the case it expects.
 */
package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.evdeno.lefun.netMoudle.NetCfg;
import com.melroRen.tjdmain.contr.BracltWeatherSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.Await;
import cloud.CloudServer;

/**
 * The weather for the phone's place, as IMainService asks for it and SyncBleDataHelper receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshWeatherTest {
    private CloudServer server;
    /**
     * Holds the single answer: onFail's string or onGetWeatherInfo's array, read by Await.value.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The callback is set statically, before any RefreshWeather is built, so every instance
        // made in the tests reports here.
        RefreshWeather.setWeaCallBack(new RefreshWeather.Weather() {
            @Override
            public void onFail(String s) {
                reply.set(s);
            }

            @Override
            public void onWeather(String strNowDay, String strNowTemp, String strLastDay, String strLastTemp) {
            }

            @Override
            public void onGetWeatherInfo(BracltWeatherSet.WeatherSetData weatherSetData, List<RefreshWeather.NewWeatherBean> newWeatherBeans) {
                reply.set(new Object[]{weatherSetData, newWeatherBeans});
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theWeatherOfTheLastKnownPlaceReachesTheCallback() {
        // A negative latitude and a positive longitude: the expected city name "33.87S 151.21E"
        // shows -33.87 written as 33.87S and 151.21 as 151.21E.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.87);
        here.setLongitude(151.21);
        here.setTime(System.currentTimeMillis());
        // The simulated fix gives the LocationManager a last known place; the failing test below
        // makes none.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        new RefreshWeather(app).turnON(true);

        Object[] weather = (Object[]) Await.value(reply);
        BracltWeatherSet.WeatherSetData now = (BracltWeatherSet.WeatherSetData) weather[0];
        List<RefreshWeather.NewWeatherBean> days = (List<RefreshWeather.NewWeatherBean>) weather[1];
        assertEquals("33.87S 151.21E", now.wCityName);
        assertEquals(7, days.size());
        // Today's high must equal the first day's high in the list, and the current temperature
        // must lie between today's low and high.
        assertEquals(days.get(0).wMegathermal, now.wMegathermal);
        assertTrue(now.wHypothermia <= now.wCurrent && now.wCurrent <= now.wMegathermal);
        assertTrue(now.wType >= 0 && now.wType <= 4);
    }

    @Test
    public void withNoKnownPlaceItFailsWithError() {
        // No location was simulated, so there is no known place and the answer is the string
        // "ERROR".
        new RefreshWeather(app).turnON(true);

        assertEquals("ERROR", Await.value(reply));
    }
}
