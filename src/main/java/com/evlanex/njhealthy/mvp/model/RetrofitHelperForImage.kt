/*
 * Builds the same Retrofit HttpApi setup as the general helper, with 240-second timeouts, Gson
 * conversion and RxJava2 adapters. It uses OkHttp's stock logging interceptor and a
 * CommonInterceptor given the stored token. Both root_url and token are read from Hawk once, when
 * the helper is constructed.
 */
package com.evlanex.njhealthy.mvp.model

import com.orhanobut.hawk.Hawk
import com.evlanex.njhealthy.http.HttpApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * [构建Retrofit对象]
 */
class RetrofitHelperForImage {
    private val mOkHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val contentService: HttpApi

    /**
     * get the ApiService entity
     */
    val service: HttpApi
        get() = contentService

    init {
        // HttpLoggingInterceptor's level defaults to NONE, so it logs nothing unless a level is
        // set.
        val interceptor = HttpLoggingInterceptor()
        mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(CommonInterceptor(Hawk.get<String>("token")))
                .build()
        retrofit = Retrofit.Builder()
                .baseUrl(Hawk.get<String>("root_url"))
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        // The proxy sends every HttpApi call through this client, so each request carries the
        // token interceptor.
        contentService = retrofit.create(HttpApi::class.java)
    }

    /**
     * 创建一个内部的单例实体,由虚拟机调用,使用懒加载的方式,当第一次被引用调用时,单例对象在这里初始化.
     */
    private object SingletonHolder {
        val INSTANCE = RetrofitHelperForImage().service
    }

    /**
     * getService constructs a new helper each time, which rereads root_url and token on every
     * access.
     */
    companion object {

        /**
         * 接口请求超时时间
         */
        private var DEFAULT_TIMEOUT = 240 //240秒

        /**
         * 每次调用都新建RetrofitHelperForImage并返回其ApiService
         */
        val getService: HttpApi
            get() = RetrofitHelperForImage().service
    }
}
