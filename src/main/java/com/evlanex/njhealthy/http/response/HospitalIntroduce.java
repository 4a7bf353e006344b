/*
 * Links a hospital's name to the URL of its guide page.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 医院导览
 */
public class HospitalIntroduce {
    private String hospitalName;
    private String url;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getUrl() {
        return url;
    }
}
