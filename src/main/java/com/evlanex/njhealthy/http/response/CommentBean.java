/*
 * One doctor review; score is a float, so fractional ratings fit, and createAt stays an unparsed
 * string.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 医生评价
 */
public class CommentBean {
    private String userName; // 评价人（已脱敏）
    private float score; // 评分 1-5
    private String content;
    private String createAt;

    public String getUserName() {
        return userName;
    }

    public float getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }
}
