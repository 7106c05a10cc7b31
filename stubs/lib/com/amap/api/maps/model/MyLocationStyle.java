package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle (the 3D map needs Android-only native code): how the user's
 * own place shows: its icon and the fill and edge colours of its accuracy circle.
 */
public final class MyLocationStyle {
    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor = 0x220000FF;
    private int strokeColor = 0x880000FF;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
