package com.amap.api.maps.model;

/**
 * Stand-in for an AMap marker placed on the map.
 */
public class Marker {

    private LatLng mPosition;
    private final BitmapDescriptor mIcon;

    public Marker(LatLng position, BitmapDescriptor icon) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Unlike AMap, this moves nothing on screen until MapView lays out again.
     */
    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
