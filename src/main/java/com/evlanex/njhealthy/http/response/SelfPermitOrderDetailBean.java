/*
 * Holds an order's detail view: payment number, amount, time, place, hospital, patient, state and
 * the sub-items ordered. Unlike the list bean, state here is an int, so checks compare against 5,
 * not "5". The sub-items reuse ProjectBranchBean.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 自费开单/核酸订单详情，state：1~6，5 为待付款
 */
public class SelfPermitOrderDetailBean {

    private String payNo;
    private String money;
    private String orderAt;
    private String address;
    private String hospitalName;
    private String patientName;
    private int state;
    private List<ProjectBranchBean> itemDetails;

    public String getPayNo() {
        return payNo;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public String getAddress() {
        return address;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getState() {
        return state;
    }

    public List<ProjectBranchBean> getItemDetails() {
        return itemDetails;
    }
}
