/*
 * Describes one testing station; location is kept as one string, and callers split it into its two
 * coordinates.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 检测点，location 为 "经度,纬度"
 */
public class TestStationBean {

    private String name;
    private String address;
    private String location;
    private String contactInfo;
    private String tip;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getTip() {
        return tip;
    }
}
