/*
 * Repeatedly loads the lottery detail, reposting itself every REFRESH_DELAY until the activity is
 * finishing.
 */
package com.talviren.ttzclib.module.gamek3.activity

class GameK3ActivityRefreshAllRunnableClosure(private val activity: GameK3Activity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.loadDetail()
        activity.handler.postDelayed(this, activity.REFRESH_DELAY)
    }
}
