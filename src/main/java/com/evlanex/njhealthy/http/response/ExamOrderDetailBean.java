package com.evlanex.njhealthy.http.response;

/**
 * 体检订单详情
 */
public class ExamOrderDetailBean {
}
