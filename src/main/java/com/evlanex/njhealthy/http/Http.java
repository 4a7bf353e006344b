/*
 * Builds one Retrofit instance whose OkHttp client adds the token header to every request, parses
 * replies with Gson and returns RxJava 2 types. createApi turns a service interface into callable
 * methods on that instance.
 */
package com.evlanex.njhealthy.http;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：initHttp 之后通过 Http.http.createApi(HttpApi.class) 取接口
 */
public class Http {
    /**
     * Null until initHttp runs. Each later call replaces it, and services created before that keep
     * using the old Retrofit.
     */
    public static Http http;

    private final Retrofit retrofit;

    private Http(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeaderInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The context is unused. Retrofit rejects a baseUrl whose path does not end in a slash.
     */
    public static void initHttp(Context context, String baseUrl) {
        http = new Http(baseUrl);
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }
}
