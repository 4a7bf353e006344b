package com.amap.api.maps.model;

/**
 * Stand-in for the AMap "my location" style. The stand-in map draws the location as its icon
 * only (no accuracy circle, no follow modes), so the other settings are accepted as they are.
 */
public class MyLocationStyle {

    private BitmapDescriptor mIcon;
    private boolean mShow = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        mShow = show;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }

    public boolean isMyLocationShowing() {
        return mShow;
    }
}
