/*
 * Reads the cached items, last result and menu for the current game and posts each one to the
 * fragment's handler, so the refresh calls run on the handler's thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.talviren.ssczlib.module.game.utils.Sconst

internal class LotteryGameFragmentRefreshAllDataClosure(val fragment: LotteryGameFragment) : () -> Unit {
    override fun invoke() {
        // Inside apply, this is the cached value, and the posted lambda captures it.
        Sconst.getGameItemsCache(fragment.category, fragment.game).apply {
            fragment.handler.post { fragment.refreshItems(this) }
        }
        Sconst.getGameLastResultCache(fragment.category, fragment.game).apply {
            fragment.handler.post { fragment.refreshLastResult(this) }
        }
        Sconst.getGameMenuCache(fragment.context!!).apply {
            fragment.handler.post { fragment.refreshRightMenu(this) }
        }
    }

}
