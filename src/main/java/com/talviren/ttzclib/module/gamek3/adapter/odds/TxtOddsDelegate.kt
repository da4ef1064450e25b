/*
 * Renders one row of up to three text betting options, each showing a name and its odds. Each
 * cell's highlight is kept in step with the selections that judgeInclude reads from playItemMaps
 * under titleKey. isForViewType uses the first play's name and the includeNumTxt and
 * includeAnimalKeys flags to decide whether this delegate takes a row. convert fills the cells,
 * paints them through choosePosition and wires clicks that flip a highlight and report the change
 * to selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

class TxtOddsDelegate : MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    override fun getItemViewLayoutId() = R.layout.item_odds_dele_txt

    /**
     * Only the first play's name is tested. With both flags false, "5" is rejected by the digits
     * pattern, "鼠" by animalKeys and "3尾" by the one-digit-plus-尾 pattern, while "12尾" or "大" are
     * accepted. includeAnimalKeys drops only the animalKeys test, and includeNumTxt accepts any
     * non-empty list.
     */
    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return if (includeNumTxt) {
            item.isNotEmpty()
        } else if (includeAnimalKeys) {
            item.isNotEmpty() && !(item[0].name.matches("[0-9]+".toRegex()) || item[0].name.matches("[0-9]尾".toRegex()))
        } else {
            item.isNotEmpty() && !(item[0].name.matches("[0-9]+".toRegex()) || animalKeys.contains(item[0].name) || item[0].name.matches("[0-9]尾".toRegex()))
        }
    }

    /**
     * Views are recycled, so every cell's text, visibility and highlight is set on each bind
     * rather than only when it changes.
     */
    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        //处理赔率
        holder.setText(R.id.item_name_0, t[0].name)
        holder.setText(R.id.item_odd_0, ACONST.dealNum(t[0].odds))
        // Both branches call choosePosition, so a recycled holder's old highlight is cleared as
        // well as set.
        if (judgeInclude(t[0], playItemMaps, titleKey)) {
            choosePosition(holder, 0, true)
        } else {
            choosePosition(holder, 0, false)
        }

        if (t.size == 1) {
            holder.setVisible(R.id.item_play_1, false)
            holder.setVisible(R.id.item_play_2, false)
        } else {
            holder.setText(R.id.item_name_1, t[1].name)
            holder.setText(R.id.item_odd_1, ACONST.dealNum(t[1].odds))
            // Made visible again explicitly because a holder reused from a one-item row arrives
            // with this cell hidden.
            holder.setVisible(R.id.item_play_1, true)
            if (judgeInclude(t[1], playItemMaps, titleKey)) {
                choosePosition(holder, 1, true)
            } else {
                choosePosition(holder, 1, false)
            }

            if (t.size == 2) {
                holder.setVisible(R.id.item_play_2, false)
            } else if (t.size == 3) {
                holder.setText(R.id.item_name_2, t[2].name)
                holder.setText(R.id.item_odd_2, ACONST.dealNum(t[2].odds))
                holder.setVisible(R.id.item_play_2, true)
                if (judgeInclude(t[2], playItemMaps, titleKey)) {
                    choosePosition(holder, 2, true)
                } else {
                    choosePosition(holder, 2, false)
                }
            }
        }



        // A click only repaints the cell and notifies selectListener. This class never writes to
        // playItemMaps, so what judgeInclude sees on the next click or bind depends on the
        // listener's code.
        holder.setOnClickListener(R.id.item_play_0, View.OnClickListener {
            if (judgeInclude(t[0], playItemMaps, titleKey)) {
                choosePosition(holder, 0, false)
                selectListener?.select(t[0], false)
            } else {
                choosePosition(holder, 0, true)
                selectListener?.select(t[0], true)
            }
        })

        holder.setOnClickListener(R.id.item_play_1, View.OnClickListener {
            if (judgeInclude(t[1], playItemMaps, titleKey)) {
                choosePosition(holder, 1, false)
                selectListener?.select(t[1], false)
            } else {
                choosePosition(holder, 1, true)
                selectListener?.select(t[1], true)
            }
        })
        holder.setOnClickListener(R.id.item_play_2, View.OnClickListener {
            if (judgeInclude(t[2], playItemMaps, titleKey)) {
                choosePosition(holder, 2, false)
                selectListener?.select(t[2], false)
            } else {
                choosePosition(holder, 2, true)
                selectListener?.select(t[2], true)
            }
        })

        // 三项且非纯数字名称时用较小的右边距
        if (t.size != 3 || t[0].name.matches("[0-9]+".toRegex())) {
            // Reached for a row of one or two items, or when the first name is all digits, such as
            // "12". A three-item row whose first name is "大" takes the dip(3) branch instead.
            setNumberMargin(holder.getView(R.id.item_name_0) as TextView, dip(10))
            setNumberMargin(holder.getView(R.id.item_name_1) as TextView, dip(10))
            setNumberMargin(holder.getView(R.id.item_name_2) as TextView, dip(10))
        } else {
            setNumberMargin(holder.getView(R.id.item_name_0) as TextView, dip(3))
            setNumberMargin(holder.getView(R.id.item_name_1) as TextView, dip(3))
            setNumberMargin(holder.getView(R.id.item_name_2) as TextView, dip(3))
        }

    }

    fun setNumberMargin(textView: TextView, marginRight: Int) {
        // The cast requires the label's parent to be a LinearLayout; any other parent type throws
        // ClassCastException. setMargins also zeroes the left, top and bottom margins.
        val params = textView.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, 0, marginRight, 0)
        // Assigning the params back makes the view request a new layout so the new margin shows.
        textView.layoutParams = params
    }

    /**
     * 按是否选中切换该位置的背景与文字颜色
     */
    fun choosePosition(holder: ViewHolder, position: Int, choose: Boolean) {
        // Positions other than 0, 1 or 2 match no branch and change nothing.
        when (position) {
            0 -> if (choose) {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_0, R.color.game_text_red2)
            } else {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_0, R.color.textPrimary)
            }
            1 -> if (choose) {
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_1, R.color.game_text_red2)
            } else {
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_1, R.color.textPrimary)
            }
            2 -> if (choose) {
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_2, R.color.game_text_red2)
            } else {
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_2, R.color.textPrimary)
            }
        }
    }

    /**
     * When this is null, clicks still repaint cells but no one is notified.
     */
    var selectListener: SingleSelectListener? = null

    val titleKey: String
    /**
     * Holds the same map reference the caller passed in, not a copy.
     */
    val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>

    /**
     * With no primary constructor, the initializers of animalKeys, includeNumTxt and
     * includeAnimalKeys below run before this body. The flag values passed here therefore
     * overwrite those defaults and stay.
     */
    constructor(titleKey: String, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>, includeNumTxt: Boolean = false, includeAnimalKeys: Boolean = false, alignLeft: Boolean = true, haveRecord: Boolean = false) {
        this.titleKey = titleKey
        this.playItemMaps = playItemMaps
        this.includeNumTxt = includeNumTxt
        this.includeAnimalKeys = includeAnimalKeys
    }

    /**
     * The twelve zodiac names are rejected by isForViewType unless includeAnimalKeys or
     * includeNumTxt is set.
     */
    val animalKeys = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    /**
     * Declared as var, so the flags can change after construction; isForViewType reads them on
     * every call.
     */
    var includeNumTxt = false
    var includeAnimalKeys = false
}
