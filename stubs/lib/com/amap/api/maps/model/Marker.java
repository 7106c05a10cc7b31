package com.amap.api.maps.model;

/**
 * Stand-in for AMap's Marker (the 3D map needs Android-only native code): a marker on the map, as
 * its options made it.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return options.isVisible() && options.getPosition() != null;
    }
}
