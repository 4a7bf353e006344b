package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap location source: the map activates it when "my location" is switched on
 * and gets the fixes through the listener.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
