package com.evlanex.njhealthy.http.response;

/**
 * 健康教育
 */
public class HealthEducationBean {
}
