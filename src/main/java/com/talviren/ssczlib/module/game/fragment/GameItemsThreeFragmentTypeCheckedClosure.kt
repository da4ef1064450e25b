/*
 * Switches the number grid of a GameItemsThreeFragment between two item types based on the radio
 * choice, and clears everything picked under the old type.
 */
package com.talviren.ssczlib.module.game.fragment

import android.widget.RadioGroup

import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse

import java.util.ArrayList

internal class GameItemsThreeFragmentTypeCheckedClosure(private val maxItem0: GameItemsResponse.ItemsBean, private val maxItem1: GameItemsResponse.ItemsBean, private val menu: GameItemsResponse.Menu, private val fragment: GameItemsThreeFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // rbHX0 selects maxItem0 and sets checkLeft; any other checked id selects maxItem1.
        if (checkedId == R.id.rbHX0) {
            fragment.numAdapter.itemType = maxItem0
            fragment.checkLeft = true
        } else {
            fragment.checkLeft = false
            fragment.numAdapter.itemType = maxItem1
        }
        // Switching the item type drops the current selection and refreshes the affected rows
        fragment.numAdapter.selectedList.clear()
        // Rows are notified before selectPositions is cleared, because the positions to redraw
        // would be lost after clear.
        for (integer in fragment.numAdapter.selectPositions) {
            fragment.numAdapter.notifyItemChanged(integer)
        }
        fragment.numAdapter.selectPositions.clear()
        fragment.freshBtnText(0)
        // Reports an empty pick to the listener: the string "0", an empty list and 0, matching the
        // button text reset to 0.
        fragment.item6hSelectListener?.select("0", ArrayList(), 0)
    }
}
