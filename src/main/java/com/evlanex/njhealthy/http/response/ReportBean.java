/*
 * Represents one report in a list. Every field, reportFormat included, is a string and is compared
 * as text, so a case difference such as "pdf" would not match "PDF".
 */
package com.evlanex.njhealthy.http.response;

/**
 * 报告单列表的一项，reportFormat 为 "PDF" 时按文件查看
 */
public class ReportBean {

    private String reportId;
    private String reportName;
    private String reportType;
    private String reportFormat;
    private String reportTime;

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportFormat() {
        return reportFormat;
    }

    public String getReportTime() {
        return reportTime;
    }
}
