/*
 * On a games answer, refreshes the fragment's grid first, then writes the answer as JSON under
 * "home_game" on a separate thread, so the cache write happens off the calling thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.http.BaseObserver

import kotlin.concurrent.thread

class HomeFragmentLoadGamesClosure(val fragment: HomeFragment) : BaseObserver<HomeGameResponse>() {
    override fun onHandlerSuccess(value: HomeGameResponse) {
        fragment.refreshGames(value)
        /*缓存*/
        thread { CacheUtils.setCache(fragment.context, "home_game", Gson().toJson(value)) }
    }
}
