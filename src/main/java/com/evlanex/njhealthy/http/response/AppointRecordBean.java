/*
 * Holds one appointment record as plain fields and exposes them through getters. It carries data
 * only and has no behaviour beyond reading fields and updating the remaining time. It implements
 * Serializable, so an instance can go through standard Java serialization with all of its fields.
 */
package com.evlanex.njhealthy.http.response;

import java.io.Serializable;

/**
 * Fields are package-private, and only remainTime has a setter. Every other field can be written
 * only by code with direct field access, such as other classes in this package or field-level
 * mapping.
 */
public class AppointRecordBean implements Serializable {

    int id;
    /**
     * Dates and times such as seeTime, appointDate, orderAt and deadLineAt are kept as raw
     * strings, and nothing in this class parses or checks their format.
     */
    String seeTime;
    String hospitalName;
    String hospitalBranchCode;
    String hospitalBranchName;
    String standardDepartmentName;
    String departmentName;
    String appointDate;
    String patientName;
    String address;
    String sourceNumber;
    String doctorName;
    /**
     * orderStatus and evaluateStatus are integer codes whose meanings are not defined in this
     * class.
     */
    int orderStatus;
    String orderAt;
    String registrationNo;
    String patientId;
    String payNo;
    String deadLineAt;
    int evaluateStatus;
    String source;
    String hospitalCode;
    /**
     * The fee is held as a double, so amounts carry binary floating-point rounding.
     */
    double registeredFeeAmount;
    long remainTime;
    String hospitalAddress;
    String settleNo;
    String mobilePhone;
    String sourceKey;
    String schedulingId;

    public String getSettleNo() {
        return settleNo;
    }

    public String getSource() {
        return source;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public String getDeadLineAt() {
        return deadLineAt;
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * This is the class's only mutator, and it lets callers replace the stored remainTime after
     * the record is built.
     */
    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getId() {
        return id;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public String getHospitalBranchName() {
        return hospitalBranchName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getAddress() {
        return address;
    }

    public double getRegisteredFeeAmount() {
        return registeredFeeAmount;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSchedulingId() {
        return schedulingId;
    }
}
