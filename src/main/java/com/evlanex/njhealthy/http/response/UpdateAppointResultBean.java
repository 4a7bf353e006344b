/*
 * Collects the parameters for cancelling an appointment or registering for free, built up with
 * setters before being sent. The field names double as JSON keys under plain Gson as used in
 * JsonUtil, so renaming one, including the underscored combined field, changes the key the server
 * receives.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 取消预约/免费挂号的请求参数
 */
public class UpdateAppointResultBean {

    private String hospitalCode;
    private String patientId;
    private String appointNo;
    /**
     * A single string that holds three values; callers must build it themselves in the order the
     * existing comment gives.
     */
    private String hosId_PatientId_AppointDate; // 医院编码,就诊人id,预约日期

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAppointNo() {
        return appointNo;
    }

    public void setAppointNo(String appointNo) {
        this.appointNo = appointNo;
    }

    public String getHosId_PatientId_AppointDate() {
        return hosId_PatientId_AppointDate;
    }

    public void setHosId_PatientId_AppointDate(String hosId_PatientId_AppointDate) {
        this.hosId_PatientId_AppointDate = hosId_PatientId_AppointDate;
    }
}
