package com.evlanex.njhealthy.http.response;

/**
 * 医院导览
 */
public class HospitalIntroduce {
}
