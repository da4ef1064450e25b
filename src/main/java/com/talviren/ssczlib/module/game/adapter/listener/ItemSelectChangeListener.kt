/*
 * Single callback reporting that an item under a titled group was selected or deselected.
 */
package com.talviren.ssczlib.module.game.adapter.listener

import com.talviren.ssczlib.entity.GameItemsResponse

interface ItemSelectChangeListener {
    fun selectChange(itemTitle: String, item: GameItemsResponse.ItemsBean, selected: Boolean)
}
