/*
 * Hands out one shared ListenerManager, created eagerly when the class initialises, through
 * getInstance.
 */
package com.evlanex.njhealthy.mvp.presenter;

/**
 * 页面间通知。本应用里没有页面注册监听，sendBroadCast 发出的消息没有接收者。
 */
public class ListenerManager {

    private static final ListenerManager listenerManager = new ListenerManager();

    public static ListenerManager getInstance() {
        return listenerManager;
    }

    public void sendBroadCast(String str) {
    }
}
