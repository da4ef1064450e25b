/*
 * Declares three overloaded select callbacks, each with an empty default body, so an implementer
 * overrides only the ones it needs.
 */
package com.talviren.ssczlib.module.game.adapter.listener

import com.talviren.ssczlib.entity.GameItemsResponse

import java.util.ArrayList

interface Item6hSelectListener {
    fun select(titleKey: String, list: ArrayList<GameItemsResponse.OptionBean>, number: Int) {}
    fun select(itemType: GameItemsResponse.ItemsBean, select: Boolean) {}
    fun select(options: ArrayList<GameItemsResponse.OptionBean>) {}
}
