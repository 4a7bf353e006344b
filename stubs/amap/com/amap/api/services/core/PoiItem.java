package com.amap.api.services.core;

/**
 * Stand-in for the AMap search-service place: its point and city.
 */
public class PoiItem {

    private final LatLonPoint mPoint;
    private final String mCityName;

    public PoiItem(LatLonPoint point, String cityName) {
        mPoint = point;
        mCityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getCityName() {
        return mCityName;
    }
}
