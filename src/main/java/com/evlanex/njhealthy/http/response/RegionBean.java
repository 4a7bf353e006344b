/*
 * Lists one region with its towns. The region code is a String, but TownListBean's townCode is an
 * int, so comparisons between the two need a conversion.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 地区及其下属街道/乡镇
 */
public class RegionBean {

    private String regionCode;
    private String regionName;
    private List<TownListBean> townList;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<TownListBean> getTownList() {
        return townList;
    }

    /**
     * Nested static class, so Gson can create it without an outer RegionBean instance.
     */
    public static class TownListBean {

        private int townCode;
        private String townName;

        public int getTownCode() {
            return townCode;
        }

        public String getTownName() {
            return townName;
        }
    }
}
