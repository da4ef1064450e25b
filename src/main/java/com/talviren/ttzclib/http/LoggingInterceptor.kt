/*
 * Acts as an OkHttp interceptor: while online, it adds uid, sessionkey and a freshly scrambled
 * token header to each request, and while offline it forces an answer from the HTTP cache. It logs
 * the request line, the body, the elapsed time and the response body between box-drawing borders.
 * Reading the response body consumes it, so the response is rebuilt with a new body holding the
 * same text and media type.
 */
package com.talviren.ttzclib.http

import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.DateUtils
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.utils.SPUtils

import java.io.IOException
import java.util.Random

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {

        logv(this, "\t┌${times("─", 120)}", false)

        val request: Request

        /**
         *  无网时使用缓存
         */
        if (isNetworkAvailable()) {

            request = chain.request()
                    .newBuilder()
                    .addHeader("uid", UserAccountSupport.uid)
                    .addHeader("sessionkey", UserAccountSupport.sessionKey)
                    .addHeader("token", getEncodeToken())
                    .build()
        } else {

            logv(this, "\t│ Loaded From LocalCache - Network error", false)

            request = chain.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
        }

        logv(this, "\t│ Request{method= ${request.method()}, url=${request.url()}}", false)

        if (request.body() != null) {

            val buffer = Buffer()

            request.body()!!.writeTo(buffer)

            logv(request.body()!!, "\t│ Body: ${buffer.readUtf8()}", false)
        }

        val t1 = System.nanoTime()

        val response = chain.proceed(request)

        val t2 = System.nanoTime()

        // The nanoTime difference is divided by 1e6 to give milliseconds, so 250,000,000 ns logs
        // 250.0ms.
        logv(this, "\t│ Received response for in ${(t2 - t1) / 1e6}ms", false)

        val mediaType = response.body()!!.contentType()

        val content = response.body()!!.string()

        if (content.length > 0) {

            logv(this, "\t│ ${content.replace("\n", "")}", false)
        }

        logv(this, "\t└${times("─", 120)}", false)

        // string() above consumed the original body, so callers get a fresh body built from
        // content.
        return response.newBuilder()

                .body(ResponseBody.create(mediaType, content))

                .build()
    }

    /**
     * 判断网络是否连接
     *
     * @return
     */
    private fun isNetworkAvailable(): Boolean {

        val cm = CommonLib.ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager// 获取ConnectivityManager

        val networkInfo = cm.activeNetworkInfo// 获取NetworkInfo对象

        return networkInfo != null && networkInfo.isConnected// 判断NetworkInfo对象是否为空
    }

    /**
     * Concatenates count copies of part; for example, times("─", 3) gives "───", and 120 copies
     * draw each border.
     */
    fun times(part: String, count: Int) = (1..count).fold("") { acc, i -> acc + part}

    /**
     * 加密 token
     */
    private fun getEncodeToken(): String  {

        // The DateUtils value is shifted by SPUtils.timeDifference and wrapped in fixed text. The
        // result is Base64-encoded without line breaks, its padding is removed, it is reversed,
        // and a random lowercase letter is put after each character, so "abc" could become
        // "cxbqam".
        val mills = DateUtils.getCurrentTimeMillis10() + SPUtils.timeDifference!!

        var str = Base64.encodeToString("az${mills}qwer".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        str = str.replace("=","")

        //加字符串
        return str.reversed().toCharArray().joinToString("") {string ->

            "" + string + ('a' + Random().nextInt(26))
        }
    }


}
