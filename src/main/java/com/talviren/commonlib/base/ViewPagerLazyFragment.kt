/*
 * Runs onFirstUserVisible once per fragment instance, as soon as the view exists and the page is
 * the visible one, whichever of the two comes last.
 */
package com.talviren.commonlib.base

import android.os.Bundle

/** A ViewPager page that loads once, when it is first shown with its view. */
open class ViewPagerLazyFragment : BaseFragment() {
    private var viewReady = false
    private var loaded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewReady = true
        loadIfShown()
    }

    /**
     * The pager can set the hint before the view exists; the viewReady check then defers the load
     * to onActivityCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfShown()
    }

    private fun loadIfShown() {
        if (viewReady && userVisibleHint && !loaded) {
            loaded = true
            onFirstUserVisible()
        }
    }

    open fun onFirstUserVisible() {
    }
}
