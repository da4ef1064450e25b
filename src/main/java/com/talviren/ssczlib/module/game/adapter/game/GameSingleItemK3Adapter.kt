/*
 * Binds K3 items whose title is a comma-separated list of values. Each value found in
 * Sconst.diceNumbers is drawn as a dice image in one of three slots. A single value that is not a
 * dice value is shown as plain text. Odds go through Sconst.dealNum. Selection styling and tap
 * handling follow GameSingleItemAdapter: a tap sends the inverse of judgeInclude to the listener
 * and rebinds the row, which then reads playItemMaps again.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context
import android.widget.TextView

import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.utils.Sconst

import java.util.ArrayList
import java.util.HashMap

class GameSingleItemK3Adapter(
    context: Context,
    list: List<GameItemsResponse.ItemsBean>,
    private val titleKey: String,
    private val playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>
) :
    BaseCommonAdapter<GameItemsResponse.ItemsBean>(context, list) {

    override fun layoutId(): Int {
        return R.layout.s_item_game_item_txt_k3
    }

    override fun convert(holder: ViewHolder, t: GameItemsResponse.ItemsBean, position: Int) {
        val title = t.title
        // A title with no comma splits into one element, so list[0] always exists. For example,
        // "1,2" gives ["1","2"] and "3" gives ["3"].
        val list = title.split(",")
        // isText stays true only for a single value that is not a dice value. Only in that case is
        // txt1's colour tied to selection below.
        var isText = true
        val txt1 = holder.getView<TextView>(R.id.item_txt_1)
        val txt2 = holder.getView<TextView>(R.id.item_txt_2)
        val txt3 = holder.getView<TextView>(R.id.item_txt_3)
        val oddTxt = holder.getView<TextView>(R.id.item_txt_odd)
        // Clears text and backgrounds on all three slots, so a recycled view does not show dice
        // left over from an earlier item.
        listOf(txt1, txt2, txt3).forEach { it.text = ""; it.background = null }
        oddTxt.text = Sconst.dealNum(t.odds.toString())
        // Any title with two or more parts counts as dice. Parts that are not in diceNumbers leave
        // their slot blank rather than showing text.
        if (list.size > 1) {
            holder.setVisible(R.id.item_txt_2, true)
            if (list.size == 2) {
                if (Sconst.diceNumbers.contains(list[0])) {
                    txt1.setBackgroundResource(Sconst.getDiceImgResId(list[0].toInt()))
                    setDiceViewSize(txt1)
                }
                if (Sconst.diceNumbers.contains(list[1])) {
                    txt2.setBackgroundResource(Sconst.getDiceImgResId(list[1].toInt()))
                    setDiceViewSize(txt2)
                }
                holder.setVisible(R.id.item_txt_3, false)
            } else {
                if (Sconst.diceNumbers.contains(list[0])) {
                    txt1.setBackgroundResource(Sconst.getDiceImgResId(list[0].toInt()))
                    setDiceViewSize(txt1)
                }
                if (Sconst.diceNumbers.contains(list[1])) {
                    txt2.setBackgroundResource(Sconst.getDiceImgResId(list[1].toInt()))
                    setDiceViewSize(txt2)
                }
                if (Sconst.diceNumbers.contains(list[2])) {
                    txt3.setBackgroundResource(Sconst.getDiceImgResId(list[2].toInt()))
                    setDiceViewSize(txt3)
                }
                holder.setVisible(R.id.item_txt_3, true)
            }
            isText = false
        } else {
            // A single value becomes one dice image if it is a dice number. Otherwise the raw
            // title is shown as text in the first slot.
            if (Sconst.diceNumbers.contains(list[0])) {
                txt1.setBackgroundResource(Sconst.getDiceImgResId(list[0].toInt()))
                setDiceViewSize(txt1)
                isText = false
            }else{
                holder.setText(R.id.item_txt_1, t.title)
            }
            holder.setVisible(R.id.item_txt_2, false)
            holder.setVisible(R.id.item_txt_3, false)
        }

        holder.setOnClickListener(R.id.item_root) {
            //是否选中
            if (judgeInclude(titleKey, playItemMaps, t)) {
                itemSelectChangeListener?.selectChange(titleKey, t, false)
            } else {
                itemSelectChangeListener?.selectChange(titleKey, t, true)
            }
            notifyItemChanged(position)
        }

        // The odds colour always follows selection. The title slot is recoloured only when it
        // holds text, because dice images are backgrounds and are not tinted.
        if (judgeInclude(titleKey, playItemMaps, t)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item_checked)
            oddTxt.setTextColor(getColorByRes(mContext, R.color.white))
            if (isText){
                txt1.setTextColor(getColorByRes(mContext, R.color.white))
            }
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item)
            oddTxt.setTextColor(getColorByRes(mContext, R.color.textPrimary))
            if (isText){
                txt1.setTextColor(getColorByRes(mContext, R.color.textPrimary))
            }
        }
    }

    /**
     * Sets the slot to a 10dp square through TextView's setWidth and setHeight, which fix both the
     * minimum and maximum size in pixels after dip converts the value.
     */
    private fun setDiceViewSize(view: TextView){
        view.width = dip(10)
        view.height = dip(10)
    }
}
