/*
 * Repeatedly calls loadNewLottery, reposting itself every REFRESH_DELAY until the activity is
 * finishing. Removing its callbacks stops the loop.
 */
package com.talviren.ttzclib.module.gamek3.activity

class GameK3ActivityRefreshHeaderRunnableClosure(private val activity: GameK3Activity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.loadNewLottery()
        activity.handler.postDelayed(this, activity.REFRESH_DELAY)
    }
}
