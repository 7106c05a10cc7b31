package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor (the 3D map needs Android-only native code): an icon, here a
 * drawable resource that the map view loads when it draws.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
