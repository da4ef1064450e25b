/*
 * Handles the lottery detail response. It updates the balance and play state, shows the data only
 * if it still matches the selected lottery, caches it on a background thread, and clears the
 * loading flag in onFinal.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.content.Context

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.module.account.UserAccountSupport

import kotlin.concurrent.thread

class GameK3ActivityLoadDetailClosure(val activity: GameK3Activity, context: Context, showLoading: Boolean)
    : BaseObserver<K3GameResponce>(context, showLoading) {
    private val lotteryId = activity.lotteryId // the lottery asked for, though another be picked before the answer

    override fun onHandlerSuccess(value: K3GameResponce) {
        UserAccountSupport.setBalance(value.coin)
        activity.resetPlay()
        activity.handler.removeCallbacks(activity.refreshAllRunnable)
        value.info?.apply {
            // A title mismatch, as after switching lotteries mid-request, skips the display, but
            // the answer is still cached under the requested id.
            if (!activity.isFinishing && title == activity.lotteryTitle)
                activity.freshResponce(value, false)
        }
        thread {
            CacheUtils.setCache(activity, lotteryId.toString(), Gson().toJson(value))
        }
    }

    override fun onFinal() {
        activity.loading = false
    }
}
