/*
 * On a successful game-category response, updates the fragment's right-hand menu, then caches the
 * response as JSON on a background thread.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.http.BaseObserver
import kotlin.concurrent.thread

class LotteryGameFragmentLoadGameMenusClosure(val fragment: LotteryGameFragment) : BaseObserver<GameCategoryResponse>() {
    override fun onHandlerSuccess(value: GameCategoryResponse) {
        fragment.refreshRightMenu(value)
        // The key is fixed, so unlike the item and result caches it is shared across all games.
        thread { CacheUtils.setCache(fragment.context!!, "game_categories", Gson().toJson(value)) }
    }
}
