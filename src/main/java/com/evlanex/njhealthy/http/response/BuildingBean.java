package com.evlanex.njhealthy.http.response;

/**
 * 院内导航的楼宇
 */
public class BuildingBean {
}
