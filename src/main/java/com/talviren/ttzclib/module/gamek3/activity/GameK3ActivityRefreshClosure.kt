/*
 * Shows stored data for the current lottery. It reads the cache under the lottery id, falls back
 * to ACONST data by type when that is empty, parses it with Gson and applies it on the UI thread.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.text.TextUtils

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.utils.ACONST

class GameK3ActivityRefreshClosure(val activity: GameK3Activity) : () -> Unit {
    override fun invoke() {
        var cache = CacheUtils.getCache(activity, activity.lotteryId.toString())
        if (TextUtils.isEmpty(cache)) {
            // One lottery id is looked up by a fixed type key instead of its numeric type.
            val item = if (ACONST.ID_SSC_CQ_NC == activity.lotteryId) ACONST.TYPE_CQ_NC else activity.lotteryType.toString()
            cache = ACONST.getCacheByType(item, activity)
        }
        // Malformed cache text is ignored and nothing is shown.
        try {
            val responce = Gson().fromJson(cache, K3GameResponce::class.java)
            if (responce != null) {
                activity.runOnUiThread { activity.freshResponce(responce) }
            }
        } catch (e: Exception) {
        }
    }
}
