/*
 * Tracks the drawer state for LotteryGameFragment. menuMoving is true while the drawer is dragged
 * or settling, and once it is idle its lock mode is set back to unlocked.
 */
package com.talviren.ssczlib.module.game.fragment

import android.support.v4.app.FragmentActivity
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.talviren.ssczlib.R

class LotteryGameFragmentDrawerClosure(private val activity: FragmentActivity, private val fragment: LotteryGameFragment) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Slide progress is not needed
    }

    override fun onDrawerStateChanged(newState: Int) {
        // LotteryGameFragmentChooseGameClosure reads this flag to ignore picks during motion.
        fragment.menuMoving = newState != DrawerLayout.STATE_IDLE
        activity.let {
            if (newState == DrawerLayout.STATE_IDLE) {
                it.findViewById<DrawerLayout>(R.id.mDrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }
}
