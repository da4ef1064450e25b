/*
 * Binds a row of up to three plays into three fixed slots and hides the unused ones. Whether a
 * slot is picked is read from the shared playItemMaps under titleKey on every bind and click; this
 * class only reads that map. A click flips the slot's look and reports the pick to selectListener,
 * whose owner updates the map.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 *   PK rank rows: up to three square numbers with their odds. A rank takes at most 7 numbers,
 *   and one number at most 7 times over all ranks ([judgePlayLegal]).
 */
class SquareNumOdds2Delegate(val titleKey: String,
                             val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) : MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    var selectListener: SingleSelectListener? = null

    /**
     * The three arrays are parallel: index i names the same slot's root, name and odds views.
     */
    private val plays = arrayOf(R.id.item_play_0, R.id.item_play_1, R.id.item_play_2)
    private val names = arrayOf(R.id.item_name_0, R.id.item_name_1, R.id.item_name_2)
    private val odds = arrayOf(R.id.item_odd_0, R.id.item_odd_1, R.id.item_odd_2)

    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_square_3

    /**
     * Empty rows are left to other delegates.
     */
    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean = item.isNotEmpty()

    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        for (i in 0..2) {
            // A row of 2 plays shows slots 0 and 1 and hides slot 2.
            holder.setVisible(plays[i], i < t.size)
            if (i >= t.size) continue
            holder.setText(names[i], t[i].name)
            holder.setText(odds[i], ACONST.dealNum(t[i].odds))
            choosePosition(holder, i, judgeInclude(t[i], playItemMaps, titleKey))
            holder.setOnClickListener(plays[i], View.OnClickListener {
                // The state is checked again at click time, since the map may have changed since
                // binding.
                if (judgeInclude(t[i], playItemMaps, titleKey)) {
                    choosePosition(holder, i, false)
                    selectListener?.select(t[i], false)
                } else if (judgePlayLegal(t[i], playItemMaps, titleKey)) {
                    choosePosition(holder, i, true)
                    selectListener?.select(t[i], true)
                }
            })
        }
    }

    private fun choosePosition(holder: ViewHolder, position: Int, choose: Boolean) {
        // Picked slots get the clicked background and red name text.
        holder.setBackgroundRes(plays[position], if (choose) R.drawable.k3_bg_play_item_click else R.drawable.k3_bg_play_item)
        holder.setTextColorRes(names[position], if (choose) R.color.game_text_red2 else R.color.textPrimary)
    }
}
