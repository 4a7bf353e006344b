/*
 * One past visit awaiting a review, identified by doctorCode and carrying names and the visit time
 * as plain strings for display.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 待评价的就诊信息
 */
public class DoctorEvaluate {
    private String doctorCode;
    private String doctorName;
    private String hospitalName;
    private String departmentName;
    private String seeTime; // 就诊时间

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getSeeTime() {
        return seeTime;
    }
}
