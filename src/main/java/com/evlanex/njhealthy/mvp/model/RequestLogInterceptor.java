/*
 * Logs each request before sending it and each response after it arrives, both at debug level.
 */
package com.evlanex.njhealthy.mvp.model;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求与返回的日志
 */
public class RequestLogInterceptor implements Interceptor {
    private static final String TAG = "RequestLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // Copies the body into a temporary buffer so its text can be logged; the original body
            // is still sent by proceed below.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody copies at most 1024 * 1024 bytes without consuming the response, so the caller
        // can still read the full body afterwards.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
