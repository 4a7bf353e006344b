/*
 * Adds a fixed token header to each request that passes through. The token is captured once at
 * construction, so a new token requires a new interceptor instance, and a null token sends
 * requests unchanged.
 */
package com.evlanex.njhealthy.mvp.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头：给每个请求加上构建时传入的 token
 */
public class CommonInterceptor implements Interceptor {
    private final String token;

    public CommonInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (token != null) {
            // header() replaces any existing "token" value rather than adding a second one.
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
