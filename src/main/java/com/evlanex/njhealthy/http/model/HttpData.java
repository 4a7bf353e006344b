/*
 * Read-only envelope. It has no setters, so the fields are filled directly during deserialization,
 * and data stays null when the reply has none.
 */
package com.evlanex.njhealthy.http.model;

/**
 * 接口统一返回体 {code, msg, data}，code 200 为成功
 */
public class HttpData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
