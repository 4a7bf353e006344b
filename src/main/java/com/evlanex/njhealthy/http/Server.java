/*
 * Holds a base URL in a public field that can be changed.
 */
package com.evlanex.njhealthy.http;

/**
 * 服务器地址
 */
public class Server {
    public String BaseURL;

    public Server(String baseURL) {
        BaseURL = baseURL;
    }
}
