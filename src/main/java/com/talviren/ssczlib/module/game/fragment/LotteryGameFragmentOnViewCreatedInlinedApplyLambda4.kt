package com.talviren.ssczlib.module.game.fragment

import android.support.v4.app.FragmentActivity
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.talviren.ssczlib.R

class LotteryGameFragmentOnViewCreatedInlinedApplyLambda4(private val activity: FragmentActivity, private val fragment: LotteryGameFragment) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Slide progress is not needed
    }

    override fun onDrawerStateChanged(newState: Int) {
        fragment.menuMoving = newState != 0
        activity.let {
            if (newState == 0) {
                it.findViewById<DrawerLayout>(R.id.mDrawerLayout).setDrawerLockMode(0)
            }
        }
    }
}
