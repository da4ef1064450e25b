package com.talviren.ttzclib.utils

import android.content.Context
import android.content.SharedPreferences
import com.talviren.commonlib.base.CommonLib

/**
 * Settings that the app's start writes (the server line and the referrer from the switch).
 */
object SPUtils {
    private val sp: SharedPreferences
        get() = CommonLib.ctx.getSharedPreferences("ttzclib_settings", Context.MODE_PRIVATE)

    /** The base URL of the lottery server (HttpHelper reads it once). */
    val baseServerUrl: String
        get() = sp.getString("baseServerUrl", "")!!

    fun setBaseServerUrl(url: String) = sp.edit().putString("baseServerUrl", url).apply()

    /** Whether a network error toast points at the user centre's network check. */
    val isNeedShowNetErrorMsg: Boolean?
        get() = sp.getBoolean("needShowNetErrorMsg", false)

    /** Server time minus local time, in seconds. */
    val timeDifference: Int?
        get() = sp.getInt("timeDifference", 0)

    /** Who referred this install; sign-up sends it. */
    fun getReferrer(): String = sp.getString("referrer", "")!!

    fun setReferrer(referrer: String) = sp.edit().putString("referrer", referrer).apply()

    /** The customer-service page. */
    fun getKeFuUrl(): String = sp.getString("keFuUrl", "")!!

    fun setKeFuUrl(url: String) = sp.edit().putString("keFuUrl", url).apply()
}
