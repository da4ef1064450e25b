/*
 * Shows the slide answer in the fragment, then caches it on a new thread through
 * HomeFragmentCacheSlidesClosure.
 */
package com.talviren.ssczlib.module.game.fragment

import com.talviren.ssczlib.entity.HomeSlideResponse
import com.talviren.ssczlib.http.BaseObserver

import kotlin.concurrent.thread

class HomeFragmentLoadSlidesClosure(val fragment: HomeFragment) :
    BaseObserver<HomeSlideResponse>() {
    override fun onHandlerSuccess(value: HomeSlideResponse) {
        fragment.refreshSlide(value)
        thread(block = HomeFragmentCacheSlidesClosure(this, value))
    }
}
