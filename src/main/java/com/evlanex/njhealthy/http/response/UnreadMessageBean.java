/*
 * Wraps the unread message count; an int that stays 0 if the field is absent.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 未读消息数
 */
public class UnreadMessageBean {

    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
