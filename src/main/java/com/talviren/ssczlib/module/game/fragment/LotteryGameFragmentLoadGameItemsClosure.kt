/*
 * On a successful game-items response, refreshes the fragment's items, then writes the response as
 * JSON to the cache on a new background thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.http.BaseObserver
import kotlin.concurrent.thread

class LotteryGameFragmentLoadGameItemsClosure(val fragment: LotteryGameFragment) : BaseObserver<GameItemsResponse>() {
    override fun onHandlerSuccess(value: GameItemsResponse) {
        fragment.refreshItems(value)
        // The cache key is the fragment's game followed by "items", so each game keeps its own
        // cached item list.
        thread { CacheUtils.setCache(fragment.context, fragment.game + "items", Gson().toJson(value)) }
    }
}
