/*
 * Application interceptor that makes requests sent without a connection read only from OkHttp's
 * cache, and logs each request's method and URL and then its response code.
 */
package com.talviren.commonlib.http.manager

import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each call; offline, answers from the HTTP cache. */
class LibLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkUtils.isConnected()) {
            logv("Loaded From LocalCache - Network error")
            // With FORCE_CACHE OkHttp does not go to the network; with no usable cached answer it
            // returns a 504 response instead.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        logv("Request{method= ${request.method()}, url=${request.url()}}")
        val response = chain.proceed(request)
        logv("Response ${response.code()} for ${request.url()}")
        return response
    }
}
