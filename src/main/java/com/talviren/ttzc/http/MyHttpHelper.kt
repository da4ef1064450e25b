/*
 * Builds, on first read, a single shared MjApi implementation from Retrofit. It is backed by an
 * OkHttp client with a disk cache, short timeouts, a logging interceptor and a network
 * interceptor, and replies go through JsonConverterFactory while calls are adapted to RxJava 2
 * types.
 */
package com.talviren.ttzc.http

import com.talviren.commonlib.http.manager.JsonConverterFactory
import com.talviren.commonlib.http.manager.LibLoggingInterceptor
import com.talviren.commonlib.http.manager.LibNetworkInterceptor
import com.talviren.commonlib.utils.CommonConstantsUtils
import com.talviren.ttzc.api.MjApi
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class MyHttpHelper {
    companion object {

        val mApi: MjApi by lazy {
            // The cache sits in http_cache under SDCARD_PRIVATE_CACHE and is capped at 100 * 1024
            // * 1024 = 104857600 bytes. With 5-second timeouts a stalled read fails with
            // SocketTimeoutException, which MyBaseObserver reports as a timeout.
            val client = OkHttpClient.Builder()
                    .cache(Cache(File(CommonConstantsUtils.SDCARD_PRIVATE_CACHE, "http_cache"), 100 * 1024 * 1024L)) // 100M
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(LibLoggingInterceptor())
                    .addNetworkInterceptor(LibNetworkInterceptor())
                    .build()


            Retrofit.Builder()
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("http://192.168.1.1")
                    .client(client)
                    .build().create(MjApi::class.java)
        }
    }
}
