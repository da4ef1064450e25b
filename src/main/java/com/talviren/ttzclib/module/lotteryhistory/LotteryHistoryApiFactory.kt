/*
 * A no-argument function object that produces a LotteryHistoryApi; every invoke delegates to
 * HttpHelper.create.
 */
package com.talviren.ttzclib.module.lotteryhistory

import com.talviren.ttzclib.api.LotteryHistoryApi
import com.talviren.ttzclib.http.HttpHelper

internal object LotteryHistoryApiFactory : Function0<LotteryHistoryApi> {

    override fun invoke(): LotteryHistoryApi {
        return HttpHelper.create(LotteryHistoryApi::class.java)
    }

}
