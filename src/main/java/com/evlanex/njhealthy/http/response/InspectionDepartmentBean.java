/*
 * One department's conclusion in a checkup report, giving department, doctor and result as
 * strings.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 体检的检查报告：一个科室的结论
 */
public class InspectionDepartmentBean {

    private String departmentName;
    private String doctorName;
    private String result;

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getResult() {
        return result;
    }
}
