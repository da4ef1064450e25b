/*
 * Ignores taps while a load or the spin runs; otherwise spins the icon and posts loadDetail to the
 * activity's handler.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.view.View

class GameK3ActivityRefreshClickClosure(val activity: GameK3Activity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (activity.loading || activity.loadingAnimation) {
            return
        }
        activity.refreshAnimation()
        activity.handler.post { activity.loadDetail() }
    }
}
