package com.evlanex.njhealthy.http.response;

/**
 * 住院预交金订单
 */
public class HospitalizationOrderBean {
}
