/*
 * One inpatient deposit order with an int status code and a double amount.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 住院预交金订单，status：0 待支付 1 已支付 2 已关闭 3 已退款
 */
public class HospitalizationOrderBean {
    private String hospitalName;
    private String patientName;
    private String hosNo; // 住院号
    private double amount;
    private String createAt;
    /**
     * An int that matches the codes in the class comment, e.g. 1 for paid; no meaning is defined
     * here for other values.
     */
    private int status;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHosNo() {
        return hosNo;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getStatus() {
        return status;
    }
}
