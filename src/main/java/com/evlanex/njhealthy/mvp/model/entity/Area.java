/*
 * Holds a region's code and name for hospital filtering.
 */
package com.evlanex.njhealthy.mvp.model.entity;

/**
 * 地区（医院筛选用）
 */
public class Area {

    private String regionCode;
    private String regionName;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }
}
