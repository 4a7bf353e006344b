/*
 * Holds the platform's contact address, phone and position; position stays one unsplit string that
 * callers must split themselves.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 平台联系信息，position 为 "经度,纬度"
 */
public class PlatformInfoBean {

    private String contactAddress;
    private String contactPhone;
    private String position;

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getPosition() {
        return position;
    }
}
