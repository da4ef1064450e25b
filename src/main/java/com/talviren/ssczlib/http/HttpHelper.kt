/*
 * Builds one shared OkHttp client and Retrofit instance when the object is first used, and create
 * turns any of the api interfaces into a working proxy. Requests pass LoggingInterceptor as an
 * application interceptor, then the response cache, then the library network interceptor. JSON
 * replies are converted and calls are wrapped as RxJava 2 Observables.
 */
package com.talviren.ssczlib.http

import com.talviren.commonlib.http.manager.JsonConverterFactory
import com.talviren.commonlib.http.manager.LibNetworkInterceptor as NetworkInterceptor
import com.talviren.commonlib.utils.CommonConstantsUtils

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object HttpHelper {
    /**
     * 超时时长，单位秒
     */
    private const val DEFAULT_TIMEOUT: Long = 5
    private val mOkHttpClient: OkHttpClient
    private val mRetrofit: Retrofit

    init {
//   设置缓存路径
        val httpCacheDirectory: File = File(CommonConstantsUtils.SDCARD_PRIVATE_CACHE, "http_cache")
        // 100 * 1024 * 1024 bytes gives a 100 MiB disk cache, which the offline FORCE_CACHE
        // requests of LoggingInterceptor read from.
        val cache: Cache = Cache(httpCacheDirectory, 100 * 1024 * 1024)

        //        使用构造者模式进行请求封装
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        mOkHttpClient = builder.cache(cache)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(LoggingInterceptor())
                .addNetworkInterceptor(NetworkInterceptor())
                .build()

        // Interface paths start with "/", so they resolve against the host root of this base URL.
        mRetrofit = Retrofit.Builder()
                // 添加Json转换器
                .addConverterFactory(JsonConverterFactory.create())
                // 添加RxJava适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://web.api.example")
                // 添加OkHttp
                .client(mOkHttpClient)
                .build()
    }

    fun <T> create(tClass: Class<T>): T {
        return mRetrofit.create(tClass)
    }
}
