/*
 * Handles a successful home response by refreshing the fragment, marking loading successful when
 * the lottery list has entries, and caching the response as JSON.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.content.Context

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import kotlin.concurrent.thread

class HomeFragmentLoadClosure(private val fragment: HomeFragment, context: Context, funOnError: Boolean) :
    BaseObserver<K3HomeResponce>(context, funOnError) {
    override fun onHandlerSuccess(entity: K3HomeResponce) {
        // Returns early when the fragment is detached, not visible or hidden, so nothing is
        // refreshed or cached.
        if (fragment.isDetached || !fragment.visible || fragment.hidden) return
        fragment.refresh(entity)
        if (entity.lottery != null && !entity.lottery.isEmpty()) {
            fragment.setLoadSuccess(true)
        }
        // Serializes and stores the response on a new thread.
        thread { CacheUtils.setCache(fragment.activity, ACONST.HOME_DATA, Gson().toJson(entity)) }
    }
}
