package com.evlanex.njhealthy.http.response;

/**
 * 医生评价
 */
public class CommentBean {
}
