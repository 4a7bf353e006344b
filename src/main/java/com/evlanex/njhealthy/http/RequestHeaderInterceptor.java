/*
 * Copies each outgoing request, adds a token header holding the value stored in Hawk, and passes
 * the copy down the chain.
 */
package com.evlanex.njhealthy.http;

import com.evlanex.njhealthy.common.ConstData;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上登录后保存的 token 请求头
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = Hawk.get(ConstData.TOKEN);
        // With no stored token the request goes out without the header. An empty string is still
        // sent, unlike the isEmpty checks elsewhere.
        if (token != null) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
