/*
 * Handles a successful home rank response by having the fragment show it, then saving it as JSON
 * under the "home_rank" cache key.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.http.BaseObserver

import kotlin.concurrent.thread

class HomeFragmentLoadRanksClosure(val fragment: HomeFragment): BaseObserver<HomeRankResponse>(){
    override fun onHandlerSuccess(value: HomeRankResponse) {
        // Display updates first; the cache write then runs on a new thread, so this callback does
        // not wait for it.
        fragment.refreshRank(value)
        /*缓存*/
        thread { CacheUtils.setCache(fragment.context, "home_rank", Gson().toJson(value)) }
    }
}
