package com.evlanex.njhealthy.http.response;

/**
 * 体检报告
 */
public class ExamReportBean {
}
