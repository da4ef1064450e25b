/*
 * Each second, decrements the fragment's countdown, refreshes its display and reposts itself on
 * the fragment's handler until removed from it.
 */
package com.talviren.ssczlib.module.game.fragment

class LotteryGameFragmentCountDownRunnableClosure(val fragment: LotteryGameFragment) : Runnable {
    override fun run() {
        fragment.countDown--
        fragment.refreshCountDown()
        fragment.handler.postDelayed(this, 1000)
    }
}
