/*
 * Builds one shared OkHttp client and one Retrofit instance the first time the object is used, and
 * hands out Retrofit service proxies through create. Each request passes through
 * LoggingInterceptor and then the network interceptor.
 */
package com.talviren.ttzclib.http

import com.talviren.commonlib.http.manager.JsonConverterFactory
import com.talviren.commonlib.http.manager.LibNetworkInterceptor as NetworkInterceptor
import com.talviren.commonlib.utils.CommonConstantsUtils
import com.talviren.ttzclib.utils.SPUtils

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object HttpHelper {

    /**
     * The value is in seconds and is applied to the read, write and connect timeouts alike.
     */
    private const val DEFAULT_TIMEOUT = 5L

    private var mOkHttpClient: OkHttpClient? = null

    private var mRetrofit: Retrofit

    init {

        //创建OkHttpClient
        mOkHttpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .cache(Cache(File(CommonConstantsUtils.SDCARD_PRIVATE_CACHE, "http_cache"), (100 * 1024 * 1024).toLong()))//100M，缓存大小
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(LoggingInterceptor())//添加响应拦截
                .addNetworkInterceptor(NetworkInterceptor())//添加网络数据拦截
                .build()

        // The base URL is read from SPUtils only once, here, so later changes to it do not reach
        // this Retrofit instance.
        mRetrofit = Retrofit.Builder()
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .baseUrl(SPUtils.baseServerUrl)
                .client(mOkHttpClient)
                .build()
    }

    fun <T> create(tClass: Class<T>): T = mRetrofit.create(tClass)
}
