/*
 * Rewrites and logs every request before the cache and network see it. When online and logged in,
 * the body is replaced by the old form body plus a sid pair; when offline, the request is forced
 * to the cache. It then times the call, reads the whole response body to log it, and hands back a
 * copy rebuilt from that text.
 */
package com.talviren.ssczlib.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.utils.SszUserSupport

import java.io.IOException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 * @Description: 日志打印
 */

class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        logv("\t┌${"─".times(120)}", false)
        var request: Request
        if (isNetworkAvailable()) {
            if (SszUserSupport.isLogin()) {
                val requestBody: RequestBody? = chain.request().body()
                val bodyString: String = if (requestBody == null) "" else bodyToString(requestBody)
                // Picks the joiner: a body "game=a" becomes "game=a&sid=...", and an empty body
                // becomes just "sid=...".
                val currBody: String? = if (StringUtils.isEmpty(bodyString)) {
                    ""
                } else {
                    "&"
                }
                // 已登录时在请求参数后追加sid
                val reqParams: String = "$bodyString$currBody" + "sid=${SszUserSupport.getSid()}"
                // The new body is always form-urlencoded UTF-8 and sent as POST, whatever the
                // original content type or method.
                request = chain.request().newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), reqParams)).build()
            } else {
                request = chain.request()
            }
        } else {
            logv("\t│ Loaded From LocalCache - Network error", false)
            // FORCE_CACHE makes OkHttp answer only from the cache; with no stored entry it returns
            // a 504 response instead of using the network.
            request = chain.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
        }

        logv("\t│ Request{method= ${request.method()}, url=${request.url()}}", false)
        logv("\t│ Body: ${request.body()?.let { bodyToString(it) }}", false)

        val startTime: Long = System.nanoTime()
        val response: Response = chain.proceed(request)
        val endTime: Long = System.nanoTime()
        // nanoTime differences are in nanoseconds, so dividing by 1e6 gives milliseconds:
        // 250000000 ns logs 250.0ms.
        logv("\t│ Received response for in ${(endTime - startTime) / 1e6}ms", false)

        val rContentType: MediaType? = response.body()!!.contentType()
        // string() reads and closes the one-shot body, which is why a new body is built from rBody
        // before returning.
        val rBody: String = response.body()!!.string()
        if (rBody.length > 0) {
            logv("\t│ ${rBody.replace("\n", "")}", false)
        }

        logv("\t└${"─".times(120)}", false)
        return response.newBuilder().body(ResponseBody.create(rContentType, rBody)).build()
    }

    private fun bodyToString(requestBody: RequestBody): String {
        val buffer: Buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager = CommonLib.ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Repeats the receiver count times; a count of zero or less gives "".
     */
    fun String.times(count: Int): String {
        val sb: StringBuilder = StringBuilder()
        for (i in 1..count) {
            sb.append(this)
        }
        return sb.toString()
    }
}
