package com.evlanex.njhealthy.http.response;

/**
 * 体检订单
 */
public class ExamOrderBean {
}
