package com.talviren.commonlib.http.manager

import okhttp3.Interceptor
import okhttp3.Response

/** Lets the HTTP cache keep every answer, so that the offline path (FORCE_CACHE) has something to show. */
class LibNetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=0")
            .build()
}
