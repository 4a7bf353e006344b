package com.evlanex.njhealthy.mvp.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间通知：页面注册监听，sendBroadCast 把消息发给所有已注册的监听
 */
public class ListenerManager {

    private static ListenerManager listenerManager;

    private final List<IListener> iListenerList = new ArrayList<>();

    public interface IListener {
        void notifyAllActivity(String str);
    }

    public static ListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManager();
        }
        return listenerManager;
    }

    public void registerListener(IListener iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListener iListener) {
        iListenerList.remove(iListener);
    }

    public void sendBroadCast(String str) {
        for (IListener iListener : new ArrayList<>(iListenerList)) {
            iListener.notifyAllActivity(str);
        }
    }
}
