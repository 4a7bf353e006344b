/*
 * Result callback: success receives the data, and fail receives an error code and a message.
 */
package com.evlanex.njhealthy.http;

/**
 * 请求结果回调
 */
public interface RequestCallBack<T> {
    void success(T data);

    void fail(int code, String msg);
}
