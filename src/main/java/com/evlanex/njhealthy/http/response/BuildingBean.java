/*
 * Pairs an in-hospital navigation building's name with its URL.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 院内导航的楼宇
 */
public class BuildingBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
