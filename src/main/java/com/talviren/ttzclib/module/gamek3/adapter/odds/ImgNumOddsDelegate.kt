/*
 * Draws a row of two or three number plays and lets the user toggle each one. Each cell shows a
 * name on a number-background image together with its formatted odds. Whether a cell looks
 * selected is decided by judgeInclude against the shared playItemMaps under titleKey, both when
 * the row is bound and on every click. A click swaps the cell background at once and reports the
 * play and its new state to selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 * titleKey and playItemMaps come from the owning adapter and are the same for every row it draws.
 */
class ImgNumOddsDelegate(val titleKey: String, val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>): MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_img_num_3
    }

    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {

        // Claims a row only when it has at least two plays and the first name is entirely digits.
        // ["07","12"] matches, while ["Big","Small"] or a one-play row does not. The size check
        // keeps convert's unconditional t[1] reads in range.
        return  item.size>1&&item[0].name.matches("[0-9]+".toRegex())
    }

    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        holder.setText(R.id.item_name_0, t[0].name)
        // Odds text goes through ACONST.dealNum before display rather than showing the raw value.
        holder.setText(R.id.item_odd_0, ACONST.dealNum(t[0].odds))
        holder.setText(R.id.item_name_1,  t[1].name)
        holder.setText(R.id.item_odd_1, ACONST.dealNum( t[1].odds))
        setTxtBg(holder.getView(R.id.item_name_0))
        setTxtBg(holder.getView(R.id.item_name_1))
        // The third slot is shown and styled only when the row carries a third play. Otherwise its
        // container is hidden, so two-play rows leave no empty cell.
        if (t.size> 2) {
            holder.setVisible(R.id.item_play_2, true)
            holder.setText(R.id.item_name_2, t[2].name)
            holder.setText(R.id.item_odd_2, ACONST.dealNum( t[2].odds))
            setTxtBg(holder.getView(R.id.item_name_2))
            if (judgeInclude(t[2],playItemMaps,titleKey)){
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
            }else{
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
            }
        } else {
            holder.setVisible(R.id.item_play_2, false)
        }
        // Backgrounds are set from judgeInclude on every bind, because a recycled holder keeps
        // whatever background it last had.
        if (judgeInclude(t[0],playItemMaps,titleKey)){
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
        }else{
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
        }
        if (judgeInclude(t[1],playItemMaps,titleKey)){
            holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
        }else{
            holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
        }
        // Membership is re-read on each click instead of being kept in a local flag, so each
        // click's outcome follows the current playItemMaps. The listener gets false when the play
        // was already included and true otherwise.
        holder.setOnClickListener(R.id.item_play_0) {
            if (judgeInclude(t[0],playItemMaps,titleKey)){
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                selectListener?.select(t[0],false)
            }else{
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                selectListener?.select(t[0],true)
            }
        }

        holder.setOnClickListener(R.id.item_play_1) {
            if (judgeInclude(t[1],playItemMaps,titleKey)){
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                selectListener?.select(t[1],false)
            }else{
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                selectListener?.select(t[1],true)
            }
        }

        holder.setOnClickListener(R.id.item_play_2) {
            if (judgeInclude(t[2],playItemMaps,titleKey)){
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
                selectListener?.select(t[2],false)
            }else{
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                selectListener?.select(t[2],true)
            }
        }
    }

    /**
     * Applies the shared number-background styling from ACONST to a name cell.
     */
    fun setTxtBg(textView: TextView) {
        ACONST.set6HeNumBgImg(textView)
    }
    /**
     * Set by the owning adapter after construction. While it is null, clicks still change the cell
     * background but report nothing.
     */
    var selectListener: SingleSelectListener? = null
}
