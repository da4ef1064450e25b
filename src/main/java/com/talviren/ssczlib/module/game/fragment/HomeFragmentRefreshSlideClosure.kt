/*
 * Banner click listener with an empty handler, so banner taps have no effect.
 */
package com.talviren.ssczlib.module.game.fragment

import com.youth.banner.listener.OnBannerListener

internal object HomeFragmentRefreshSlideClosure : OnBannerListener {
    override fun OnBannerClick(position: Int) {
    }
}
