/*
 * Represents one message; readStatus is an int, so read checks compare against 1 or 0.
 */
package com.evlanex.njhealthy.mvp.model.entity;

/**
 * 消息，readStatus：0 未读 1 已读
 */
public class MessageBean {

    private String id;
    private String title;
    private String content;
    private String createAt;
    private int readStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getReadStatus() {
        return readStatus;
    }
}
