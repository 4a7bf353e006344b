/*
 * Holds one report file's type and content as two strings; callers must decode reportFile
 * themselves before showing it.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 报告单文件：reportFile 为 base64 内容，fileType 为 pdf/jpg/jpeg/png
 */
public class ReportDetailBean {

    private String fileType;
    private String reportFile;

    public String getFileType() {
        return fileType;
    }

    public String getReportFile() {
        return reportFile;
    }
}
