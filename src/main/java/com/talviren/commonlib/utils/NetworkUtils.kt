/*
 * Reports whether the active network is connected, through CommonLib.ctx; no active network counts
 * as not connected.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.net.ConnectivityManager
import com.talviren.commonlib.base.CommonLib

object NetworkUtils {
    fun isConnected(): Boolean {
        val cm = CommonLib.ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
