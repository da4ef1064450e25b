package com.talviren.ssczlib.module.game.fragment

import android.view.View

internal object LotteryGameFragmentClicksClosure : (View) -> Unit {
    // Default click handler that does nothing
    override fun invoke(v: View) {}

}
