/*
 * Builds an OkHttp client with 240-second connect, read and write timeouts and two interceptors.
 * It wraps the client in a Retrofit instance with Gson conversion and RxJava2 call adapters, and
 * exposes the generated HttpApi. The base URL is read from Hawk under root_url at construction, so
 * it must be stored before any helper is built.
 */
package com.evlanex.njhealthy.mvp.model

import com.orhanobut.hawk.Hawk
import com.evlanex.njhealthy.http.HttpApi
import com.evlanex.njhealthy.http.RequestHeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * [构建Retrofit对象]
 */
class RetrofitHelper {

    private val mOkHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val contentService: HttpApi

    /**
     * get the ApiService entity
     */
    val service: HttpApi
        get() = contentService

    /**
     * 构建用于请求api的Retrofit,
     * 设置链接超时等,拦截器等一些初始化操作
     */
    init {
        // Interceptors run in the order they are added, so this one runs before
        // RequestHeaderInterceptor.
        val interceptor = RequestLogInterceptor()
        mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(RequestHeaderInterceptor())
                .build()
        // baseUrl throws if the stored value is null or not a valid URL, and Retrofit requires a
        // path to end with '/'.
        retrofit = Retrofit.Builder()
                .baseUrl(Hawk.get<String>("root_url"))
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        // create returns a proxy that turns each HttpApi method call into a request sent through
        // this client.
        contentService = retrofit.create(HttpApi::class.java)
    }

    /**
     * 创建一个内部的单例实体,由虚拟机调用,使用懒加载的方式,当第一次被引用调用时,单例对象在这里初始化.
     */
    private object  SingletonHolder {
        val INSTANCE = RetrofitHelper().service
    }

    /**
     * getService builds a new helper on every access, so each caller gets its own client,
     * connection pool and fresh read of root_url.
     */
    companion object {

        /**
         * 接口请求超时时间
         */
        private var DEFAULT_TIMEOUT = 240 //240秒

        /**
         * 每次调用都新建RetrofitHelper并返回其ApiService
         */
        val getService: HttpApi
            get() = RetrofitHelper().service
    }
}
