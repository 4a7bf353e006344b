/*
 * One feedback entry: the question text, the organization it targets and when it was created, all
 * as strings.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 意见反馈记录
 */
public class FeedbackBean {
    private String question;
    private String targetOrgName;
    private String createTime;

    public String getQuestion() {
        return question;
    }

    public String getTargetOrgName() {
        return targetOrgName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
