package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 ValueCallback: receives a value from the page (e.g. chosen files).
 */
public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
