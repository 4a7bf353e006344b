/*
 * Turns a distance in meters into a display label: whole meters below 1000, otherwise kilometres
 * with one decimal, so 850 gives 850m and 1234 gives 1.2km.
 */
package com.evlanex.njhealthy.utils;

/**
 * 距离显示
 */
public class DistanceUtil {

    /**
     * 不足 1 公里显示米，否则显示保留一位小数的公里，如 850m、1.2km
     */
    public static String setDistance(long meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format("%.1fkm", meters / 1000f);
    }
}
