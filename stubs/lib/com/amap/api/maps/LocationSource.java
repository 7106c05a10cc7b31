package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource (the 3D map needs Android-only native code): what gives the
 * map the user's place. The map activates it while its my-location layer is on and shows each
 * place handed to the listener.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
