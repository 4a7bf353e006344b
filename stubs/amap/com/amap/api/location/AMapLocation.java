package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location result: a Location with AMap's error code and text
 * (0 / "success" for a fix) and the city.
 */
public class AMapLocation extends Location {

    private final int mErrorCode;
    private final String mErrorInfo;
    private String mCity;

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }
}
