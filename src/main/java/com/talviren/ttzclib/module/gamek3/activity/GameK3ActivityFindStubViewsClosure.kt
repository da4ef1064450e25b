/*
 * Handles a pick from the lottery type list. Every accepted pick closes the menu, but only a pick
 * of another lottery resets play and schedules a refresh 400 ms later.
 */
package com.talviren.ttzclib.module.gamek3.activity

import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.TypeListAdapter

class GameK3ActivityFindStubViewsClosure(val activity: GameK3Activity) : TypeListAdapter.ChooseListner {
    override fun choose(bean: K3GameResponce.GameBean.DataBean, title: String) {
        // Picks that arrive while the menu flag is set are dropped entirely.
        if (activity.menuMoving) return;
        activity.menuMoving = true
        activity.toggleWebView(false)
        activity.toggleRightMenu()
        if (activity.lotteryId == bean.id) return;
        activity.removeFragment()
        activity.resetPlay(false, true)
        activity.handler.removeCallbacks(activity.refreshHeaderRunnable)
        activity.lotteryId = bean.id
        activity.lotteryTitle = bean.title
        activity.lotteryType = bean.type
        activity.handler.postDelayed({ activity.refresh() }, 400)
    }
}
