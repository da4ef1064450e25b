/*
 * Renders number options as tappable cells and tracks a multi-selection of them for the play type
 * held in itemType. A tap toggles the option in selectedList and selectPositions, limited by that
 * type's restriction. It then redraws that cell and hands the whole selection to
 * item6hSelectListener. Taps made before itemType is set only show a prompt.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context
import android.view.View

import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.listener.Item6hSelectListener

class Game6HNumAdapter(context: Context, list: List<GameItemsResponse.OptionBean>) : BaseCommonAdapter<GameItemsResponse.OptionBean>(context, list) {
    /**
     * Kept parallel with selectPositions: each add or remove here touches both lists.
     */
    val selectedList = arrayListOf<GameItemsResponse.OptionBean>()
    val selectPositions = arrayListOf<Int>()
    var itemType: GameItemsResponse.ItemsBean? = null
    var item6hSelectListener: Item6hSelectListener? = null


    override fun layoutId(): Int {
        return R.layout.s_item_game_6h_snum
    }

    override fun convert(holder: ViewHolder, t: GameItemsResponse.OptionBean, position: Int) {
        holder.setText(R.id.item_title, t.title)
        holder.setOnClickListener(R.id.item_root, View.OnClickListener {
            if (itemType != null) {
                // Membership here uses contains, while the highlight below matches options by
                // title.
                if (selectedList.contains(t)) {
                    selectedList.remove(t)
                    selectPositions.remove(position)
                } else {
                    // The second restrictions entry acts as the most options allowed; with
                    // restrictions [1, 3] and three already chosen, a fourth tap shows a toast and
                    // adds nothing. With one or no entry there is no cap.
                    if (itemType!!.restrictions.size > 1) {
                        val s = selectedList.size
                        val r = itemType!!.restrictions[1]
                        if (s >= r) {
                            ToastUtils.showLongToast(mContext.getString(R.string.s_game_choice_most, itemType!!.restrictions[1].toString()))
                        } else {
                            selectedList.add(t)
                            selectPositions.add(position)
                        }
                    } else {
                        selectedList.add(t)
                        selectPositions.add(position)
                    }
                }
                notifyItemChanged(position)
                // Also fires after removals and after a blocked add, each time passing the same
                // live list rather than a snapshot.
                item6hSelectListener?.select(selectedList)
            } else {
                ToastUtils.showLongToast(mContext.getString(R.string.s_game_pls_choose_type))
            }
        })
        // Picks checked or plain styling on every bind so a recycled view does not keep the look
        // of another option.
        if (selectedList.any { it.title == t.title }) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type_checked)
            holder.setTextColorRes(R.id.item_title, R.color.white)
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type)
            holder.setTextColorRes(R.id.item_title, R.color.textPrimary)
        }
    }
}
