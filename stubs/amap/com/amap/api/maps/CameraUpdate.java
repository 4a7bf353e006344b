package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for an AMap camera move: a new centre (null keeps it) and zoom level.
 */
public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
