/*
 * Holds waiting-room status for one visit; the number fields are strings, and only waitNum is
 * numeric.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 候诊信息
 */
public class WaitTreatmentBean {

    private String departmentName;
    private String doctorName;
    private String sourceNumber; // 我的号
    private String currentNumber; // 当前叫号
    private int waitNum; // 前面等待人数

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public int getWaitNum() {
        return waitNum;
    }
}
