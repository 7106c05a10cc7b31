/*
 * Keeps the map's state (polylines, markers, camera target and zoom, my-location style and last
 * location) in fields its MapView reads, and asks that view to redraw after each change; the
 * location source is activated only once both a source is set and the layer is on, in either
 * order.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's map controller (the 3D map needs Android-only native code): the lines,
 * markers, camera and my-location layer that its MapView draws. While the my-location layer is on,
 * the location source is active and each place it hands on is shown.
 */
public final class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    volatile LatLng target = new LatLng(0, 0);
    volatile float zoom = 10;
    volatile MyLocationStyle myLocationStyle = new MyLocationStyle();
    volatile Location myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.postInvalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    /**
     * Zoom levels run from 3 (the world) to 20 (a street), as on the real map.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled) {
            myLocation = null;
        }
        view.postInvalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.postInvalidate();
    }
}
