/*
 * Lets the XUpdate library fetch version data over OkHttp. asyncGet adds the parameters to the
 * query string, while asyncPost sends them as a JSON body. Both go through enqueue, which runs the
 * call asynchronously on one client with 15-second connect and read timeouts. A 2xx response
 * passes the body text to onSuccess; network failures, other status codes and body read errors go
 * to onError.
 */
package com.evlanex.njhealthy.service;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * XUpdate 的网络请求：用 OkHttp 请求版本信息，把返回的内容或错误交给 XUpdate
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client is reused for every request this instance makes.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns each value into text, so a null value is sent as the word null.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        // The whole parameter map is serialised by Gson into one JSON object.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(params));
        enqueue(new Request.Builder().url(url).post(body).build(), callBack);
    }

    private void enqueue(Request request, Callback callBack) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp runs these callbacks on a worker thread, not the main thread.
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, which releases its
                // connection.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callBack.onSuccess(r.body().string());
                    } else {
                        // Example: a 404 response reports an IOException with the message HTTP
                        // 404.
                        callBack.onError(new IOException("HTTP " + r.code()));
                    }
                } catch (IOException e) {
                    callBack.onError(e);
                }
            }
        });
    }
}
