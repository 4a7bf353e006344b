/*
 * Represents one self-paid or test order in a list. Every field is a string, including state and
 * money, so a status check compares text such as "5" with equals rather than a number.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 自费开单/核酸订单列表的一项，state："1"~"6"，"5" 为待付款
 */
public class SelfPermitOrderBean {

    private String orderNo;
    private String hospitalCode;
    private String hospitalName;
    private String patientName;
    private String orderAt;
    private String state;
    private String payNo;
    private String money;

    public String getOrderNo() {
        return orderNo;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public String getState() {
        return state;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getMoney() {
        return money;
    }
}
