package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptorFactory (the 3D map needs Android-only native code).
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
