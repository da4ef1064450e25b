/*
 * Saves the slide answer as JSON under the "home_slide" cache key, using the context of the
 * fragment that the observer holds. HomeFragmentLoadSlidesClosure runs it on a new thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.HomeSlideResponse

internal class HomeFragmentCacheSlidesClosure(
    private val observer: HomeFragmentLoadSlidesClosure,
    private val value: HomeSlideResponse
)
    : () -> Unit {
    override fun invoke() {
        CacheUtils.setCache(
            observer.fragment.context, "home_slide", Gson().toJson(
                value
            )
        )
    }
}
