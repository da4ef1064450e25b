/*
 * Loads the upcoming draw. On code 0 it refreshes the display and records the next period in the
 * fragment. On any other code it retries loadNextResult after TIME_GAP, repeating until code 0
 * arrives.
 */
package com.talviren.ssczlib.module.game.fragment

import com.talviren.ssczlib.entity.GameNextResultResponse
import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.http.BaseObserver

class LotteryGameFragmentLoadNextResultClosure(private val fragment: LotteryGameFragment) : BaseObserver<GameNextResultResponse>() {
    override fun onHandlerSuccess(value: GameNextResultResponse) {

    }

    override fun onNext(value: HttpRootResult<GameNextResultResponse>) {
        if (value.code != 0) {
            fragment.handler.postDelayed({ fragment.loadNextResult() }, LotteryGameFragment.TIME_GAP)
        } else {
            fragment.refreshNextResult(value.data!!, false)
            // Stored after the refresh, so refreshNextResult still sees the previous nextPeriod if
            // it reads it.
            fragment.nextPeriod = value.data!!.next.period
        }
    }
}
