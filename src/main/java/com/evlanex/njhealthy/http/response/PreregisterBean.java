/*
 * Carries the details of a pending registration for display: hospital, department, doctor, date,
 * time, address and fee. Every field is read-only through getters.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 预挂号信息，amount 为挂号费（元）
 */
public class PreregisterBean {

    private String hospitalCode;
    private String hospitalName;
    private String departmentName;
    private String doctorName;
    private String appointDate; // yyyy-MM-dd 开头
    private String seeTime;
    private String address;
    /**
     * The only numeric field; the others are passed through as strings unparsed, so appointDate's
     * date prefix must be cut out by callers.
     */
    private double amount;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public String getAddress() {
        return address;
    }

    public double getAmount() {
        return amount;
    }
}
