/*
 * On a notice answer, refreshes the fragment's notice first, then writes the answer as JSON under
 * "home_notice" on a separate thread, so the cache write happens off the calling thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.http.BaseObserver

import kotlin.concurrent.thread

class HomeFragmentLoadNoticeClosure(val fragment: HomeFragment) : BaseObserver<HomeNoticeResponse>() {
    override fun onHandlerSuccess(value: HomeNoticeResponse) {
        fragment.refreshNotice(value)
        /*缓存*/
        thread { CacheUtils.setCache(fragment.context, "home_notice", Gson().toJson(value)) }
    }
}
