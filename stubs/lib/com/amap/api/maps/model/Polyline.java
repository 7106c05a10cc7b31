package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's Polyline (the 3D map needs Android-only native code): a line on the map, as
 * its options made it.
 */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }

    public boolean isVisible() {
        return options.isVisible();
    }
}
