package com.evlanex.njhealthy.http.response;

/**
 * 证件类型
 */
public class CertificateBean {
}
