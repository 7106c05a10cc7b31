package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings (the 3D map needs Android-only native code). The stand-in map
 * draws neither a my-location button nor zoom buttons, so these settings change nothing it shows.
 */
public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
