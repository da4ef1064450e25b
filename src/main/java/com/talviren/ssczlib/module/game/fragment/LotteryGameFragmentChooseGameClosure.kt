/*
 * Handles a game picked in the right menu. It closes the menu and sets the title. Only for a
 * different game does it clear the current play, stop the countdown, store the new game and
 * schedule a reload.
 */
package com.talviren.ssczlib.module.game.fragment

import android.widget.TextView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.module.game.activity.GameActivity
import com.talviren.ssczlib.module.game.adapter.RightMenuAdapter

class LotteryGameFragmentChooseGameClosure(val fragment: LotteryGameFragment) : RightMenuAdapter.ChooseListener {
    override fun choose(bean: GameCategoryResponse.CategoryBean.GamesBean, category: String) {
        // menuMoving makes picks while the drawer is moving do nothing, so a second tap cannot
        // toggle the drawer back.
        if (!fragment.menuMoving) {
            fragment.menuMoving = true
            fragment.toggleRightMenu()
            (fragment.activity as GameActivity).findViewById<TextView>(R.id.tvTitle).text = bean.name
            if (bean.name != fragment.name) {
                fragment.removeFragment()
                fragment.resetPlay()
                fragment.handler.removeCallbacks(fragment.countDownRunnable)
                fragment.name = bean.name
                fragment.game = bean.game
                fragment.category = category
                // The reload is posted 400 ms later on the fragment's handler. name, game and
                // category are already set when it runs.
                fragment.handler.postDelayed({ fragment.refreshAllData() }, 400)
            }
        }
    }

}
