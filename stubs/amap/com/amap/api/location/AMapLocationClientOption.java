package com.amap.api.location;

/**
 * Stand-in for the AMap location options: the interval between reports.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private long mInterval = 2000;

    /** 这里只有一个定位来源（见 AMapLocationClient），模式不影响结果 */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
