/*
 * One notification switch identified by type, with a display name and an int on/off status.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 消息通知开关，一项一个操作
 */
public class NotificationOperationBean {

    private String type;
    private String name;
    private int status; // 1 开启 0 关闭

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
