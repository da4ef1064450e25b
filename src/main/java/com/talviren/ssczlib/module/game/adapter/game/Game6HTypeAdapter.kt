/*
 * Shows play types with their odds as a single-choice list, where select holds the chosen position
 * or -1 for none. A tap on the chosen row clears it. A tap elsewhere moves the choice and redraws
 * both the old and new rows. Either way, the change is reported through item6hSelectListener with
 * a selected flag.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context
import android.view.View

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.listener.Item6hSelectListener

class Game6HTypeAdapter(context: Context, list: List<GameItemsResponse.ItemsBean>)
    : BaseCommonAdapter<GameItemsResponse.ItemsBean>(context, list) {
    var item6hSelectListener: Item6hSelectListener? = null
    var select: Int = -1
    var special = false

    override fun layoutId(): Int {
        return R.layout.s_item_game_6h_type
    }

    override fun convert(holder: ViewHolder, t: GameItemsResponse.ItemsBean, position: Int) {
        holder.setText(R.id.item_title, t.title)
        // Set before styling so an unselected row shows odds even after being reused for a row
        // that showed odds2.
        holder.setText(R.id.item_odds, t.odds)
        holder.setOnClickListener(R.id.item_root, View.OnClickListener {
            if (select == position) {
                item6hSelectListener?.select(t, false)
                select = -1
            } else {
                // Saved so the previously chosen row can be redrawn unchecked; when nothing was
                // chosen this is -1.
                val oldSelect = select
                select = position
                notifyItemChanged(oldSelect)
                item6hSelectListener?.select(t, true)
            }
            notifyItemChanged(position)
        })
        if (position == select) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type_checked)
            holder.setTextColorRes(R.id.item_title, R.color.white)
            holder.setTextColorRes(R.id.item_odds, R.color.white)
            // When special is true the chosen row shows odds2 in place of odds.
            if (special) {
                holder.setText(R.id.item_odds, t.odds2)
            } else {
                holder.setText(R.id.item_odds, t.odds)//通用
            }
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type)
            holder.setTextColorRes(R.id.item_title, R.color.textPrimary)
            holder.setTextColorRes(R.id.item_odds, R.color.textPrimary)
        }
    }
}
