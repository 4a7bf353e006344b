/*
 * Holds queue status for one examination item. The queue and call numbers stay strings, while only
 * waitNum is numeric, so any arithmetic on positions has to use waitNum.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 检查排队信息
 */
public class QueueUpBean {

    private String itemName;
    private String address;
    private String queueNumber; // 我的排队号
    private String currentNumber; // 当前叫号
    private int waitNum; // 前面等待人数

    public String getItemName() {
        return itemName;
    }

    public String getAddress() {
        return address;
    }

    public String getQueueNumber() {
        return queueNumber;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public int getWaitNum() {
        return waitNum;
    }
}
