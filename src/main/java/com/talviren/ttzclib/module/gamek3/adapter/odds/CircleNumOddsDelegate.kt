/*
 * Renders a row of two or three numbered play items, each with its odds, and toggles their
 * selected state on tap. convert fills each cell and paints it as selected or not, based on
 * judgeInclude over playItemMaps under titleKey. It also wires a click handler to each cell. A tap
 * on a selected cell deselects it and reports false to selectListener. A tap on an unselected cell
 * first asks judgePlayLegal whether the per-title cap from limitType allows one more, then
 * highlights it and reports true. The class never writes playItemMaps itself, so the cap holds
 * only if whoever handles selectListener updates that shared map.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.enums.LimitType
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 *   Row of up to three circular numeric play items with their odds.
 */

class CircleNumOddsDelegate(val titleKey: String,
                            val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>,
                            val limitType: LimitType = LimitType.NONE) : MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    /**
     * Receives every toggle as (item, selected). It may stay null, in which case taps only change
     * backgrounds and nothing else learns of the selection.
     */
    var selectListener: SingleSelectListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_square_3
    }

    /**
     * Claims a row only when its first item's name is all ASCII digits. For example "12" matches,
     * while "1a" or an empty name do not, because matches tests the whole string.
     */
    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return if (item.isNotEmpty()) {

            val name = item[0].name
            name.matches(Regex("[0-9]+"))

        } else {
            false
        }
    }

    /**
     * Reads t[0] and t[1] unconditionally, so each row bound here must hold at least two items; a
     * third item is optional.
     */
    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        holder.setText(R.id.item_name_0, t[0].name)
        holder.setText(R.id.item_odd_0, ACONST.dealNum(t[0].odds))
        holder.setText(R.id.item_name_1, t[1].name)
        holder.setText(R.id.item_odd_1, ACONST.dealNum(t[1].odds))

        // Name circles are reset on every bind because holders are reused, so no styling from an
        // earlier row carries over.
        holder.setBackgroundRes(R.id.item_name_0, R.drawable.k3_bg_play_item_gary_circle)
        holder.setTextColorRes(R.id.item_name_0, R.color.textPrimary)
        holder.setBackgroundRes(R.id.item_name_1, R.drawable.k3_bg_play_item_gary_circle)
        holder.setTextColorRes(R.id.item_name_1, R.color.textPrimary)

        // The highlight is recomputed from playItemMaps rather than kept in the view, so a row
        // scrolled back into view shows the current selection.
        if (judgeInclude(t[0], playItemMaps, titleKey)) {
            choosePosition(holder, 0, true)
        } else {
            choosePosition(holder, 0, false)
        }
        if (judgeInclude(t[1], playItemMaps, titleKey)) {
            choosePosition(holder, 1, true)
        } else {
            choosePosition(holder, 1, false)
        }
        holder.setOnClickListener(R.id.item_play_0, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Deselecting is never blocked by the limit. Only adding a selection goes through
                // judgePlayLegal, and a refused tap leaves both the view and the listener
                // untouched.
                if (judgeInclude(t[0], playItemMaps, titleKey)) {
                    choosePosition(holder, 0, false)
                    selectListener?.select(t[0], false)
                } else {
                    if (judgePlayLegal(t[0])) {
                        choosePosition(holder, 0, true)
                        selectListener?.select(t[0], true)
                    }
                }
            }

        })
        holder.setOnClickListener(R.id.item_play_1, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (judgeInclude(t[1], playItemMaps, titleKey)) {
                    choosePosition(holder, 1, false)
                    selectListener?.select(t[1], false)
                } else {
                    if (judgePlayLegal(t[1])) {
                        choosePosition(holder, 1, true)
                        selectListener?.select(t[1], true)
                    }
                }
            }

        })

        if (t.size > 2) {

            holder.setVisible(R.id.item_play_2, true)

            holder.setText(R.id.item_name_2, t[2].name)
            holder.setText(R.id.item_odd_2, ACONST.dealNum(t[2].odds))
            holder.setBackgroundRes(R.id.item_name_2, R.drawable.k3_bg_play_item_gary_circle)
            holder.setTextColorRes(R.id.item_name_2, R.color.textPrimary)

            if (judgeInclude(t[2], playItemMaps, titleKey)) {
                choosePosition(holder, 2, true)
            } else {
                choosePosition(holder, 2, false)
            }

            holder.setOnClickListener(R.id.item_play_2, object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (judgeInclude(t[2], playItemMaps, titleKey)) {
                        choosePosition(holder, 2, false)
                        selectListener?.select(t[2], false)
                    } else {
                        if (judgePlayLegal(t[2])) {
                            choosePosition(holder, 2, true)
                            selectListener?.select(t[2], true)
                        }
                    }
                }

            })
        } else {
            // Hides the third cell for two-item rows, so a recycled holder does not show a stale
            // third item.
            holder.setVisible(R.id.item_play_2, false)
        }
    }

    /**
     * Caps selections per titleKey: NONE allows any number, CQ_NC allows 14 and every other type
     * allows 7. With CQ_NC and 14 items already listed under titleKey, the next tap shows a toast
     * and returns false; with 13 items it returns true. An absent titleKey counts as zero
     * selections.
     */
    fun judgePlayLegal(item: K3GameResponce.Menu.MenuItem.MenuItemPlay): Boolean {
        val limitNum: Int

        limitNum = when (limitType) {
            LimitType.CQ_NC -> {
                14
            }
            LimitType.NONE -> {
                return true
            }
            else -> {
                7
            }
        }

        if (playItemMaps.containsKey(titleKey)) {
            if (playItemMaps[titleKey]!!.size >= limitNum) {

                // The toast text is chosen by the number, so every type other than CQ_NC and NONE
                // shows the 7-item message.
                if (limitNum == 7) {
                    ToastUtils.showToast(CommonLib.ctx.resources.getString(R.string.game_limit_ssc_total_num))
                }else{
                    ToastUtils.showToast(CommonLib.ctx.resources.getString(R.string.game_limit_cq_nc_total_num))
                }
                return false
            }
        }

        return true
    }

    /**
     *   position  0, 1 or 2: which play cell to update
     *   choose    true: selected background, false: normal background
     */
    fun choosePosition(holder: ViewHolder, position: Int, choose: Boolean) {
        // Positions other than 0, 1 or 2 match no branch and change nothing.
        when (position) {
            0 -> {
                if (choose) {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                } else {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                }
            }
            1 -> {
                if (choose) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                } else {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                }
            }
            2 -> {
                if (choose) {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                } else {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
                }
            }
        }
    }
}
