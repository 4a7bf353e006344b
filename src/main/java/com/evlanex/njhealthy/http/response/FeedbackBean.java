package com.evlanex.njhealthy.http.response;

/**
 * 意见反馈记录
 */
public class FeedbackBean {
}
