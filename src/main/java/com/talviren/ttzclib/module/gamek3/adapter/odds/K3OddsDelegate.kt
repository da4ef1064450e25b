/*
 * Binds one row of K3 plays, holding one or two entries, into a two-cell item layout. convert
 * fills cell 0 from t[0] and, when there is a second entry, cell 1 from t[1]. For each cell it
 * sets the odds text, then shows either dice images or a plain name, chosen by splitting the play
 * name on "_". Each cell's background shows whether judgeInclude finds that play in playItemMaps
 * under titleKey. A click flips that background and reports the play and its new state to
 * selectListener; this class itself never writes to playItemMaps.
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

/**
 * titleKey and playItemMaps are kept only to be passed to judgeInclude, both at bind time and at
 * click time, so the map is read as it stands when each check runs.
 */
class K3OddsDelegate constructor(val titleKey: String,
                                  val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) : MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {


    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_k3_1_2

    /**
     * Rows with an empty list are not taken by this delegate, which is what keeps the
     * unconditional t[0] reads in convert in range.
     */
    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean = item.isNotEmpty()

    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        holder.setText(R.id.item_txt_odds_0, ACONST.dealNum(t[0].odds))
        // The part count picks the layout: "3" gives one part, "1_2" gives two dice, and "4_4_6"
        // gives three dice with image indexes 3, 3 and 5. Every part in the two- and three-part
        // branches must parse as an Int.
        val detail1 = t[0].name.split("_")
        if (detail1.size == 1) {
            holder.setVisible(R.id.item_txt_dice_01, false)
            holder.setVisible(R.id.item_txt_dice_02, false)
            // A single part becomes a die image only if diceNumbers contains it, otherwise it is
            // shown as text. The image index is the number minus one, so "1" uses the first entry
            // of diceImgs.
            if (ACONST.diceNumbers.contains(detail1[0])) {
                holder.setBackgroundRes(R.id.item_txt_dice_00,ACONST.diceImgs[detail1[0].toInt() -1])
                holder.setVisible(R.id.item_txt_dice_00, true)
                holder.setVisible(R.id.item_txt_name_0, false)
            } else {
                //直接设置文本
                holder.setText(R.id.item_txt_name_0,detail1[0])
                holder.setVisible(R.id.item_txt_dice_00, false)
                holder.setVisible(R.id.item_txt_name_0, true)
            }
        } else if (detail1.size == 2) {
            holder.setVisible(R.id.item_txt_name_0, false)
            holder.setVisible(R.id.item_txt_dice_00, true)
            holder.setBackgroundRes(R.id.item_txt_dice_00,ACONST.getDiceImgResId(detail1[0].toInt() - 1))
            holder.setVisible(R.id.item_txt_dice_01, true)
            holder.setBackgroundRes(R.id.item_txt_dice_01,ACONST.getDiceImgResId(detail1[1].toInt() - 1))
            holder.setVisible(R.id.item_txt_dice_02, false)
        } else {
            holder.setVisible(R.id.item_txt_name_0, false)
            holder.setVisible(R.id.item_txt_dice_00, true)
            holder.setVisible(R.id.item_txt_dice_01, true)
            holder.setVisible(R.id.item_txt_dice_02, true)
            holder.setBackgroundRes(R.id.item_txt_dice_00,ACONST.getDiceImgResId(detail1[0].toInt() - 1))
            holder.setBackgroundRes(R.id.item_txt_dice_01,ACONST.getDiceImgResId(detail1[1].toInt() - 1))
            holder.setBackgroundRes(R.id.item_txt_dice_02,ACONST.getDiceImgResId(detail1[2].toInt() - 1))
        }
        // A one-play row hides the whole second cell, and no click listener is attached to it for
        // this bind.
        if (t.size == 1) {
            holder.setVisible(R.id.item_play_1, false)
        } else {
            //设置已选标记
            if (judgeInclude(t[1],playItemMaps, titleKey))
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
            else
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
            // The visibility and background are set on every bind because holders are reused, and
            // a previous row may have left cell 1 hidden or highlighted.
            holder.setVisible(R.id.item_play_1, true)
            holder.setText(R.id.item_txt_odds_1, ACONST.dealNum(t[1].odds))
            val detail2 = t[1].name.split("_")
            if (detail2.size == 1) {
                holder.setVisible(R.id.item_txt_dice_11, false)
                holder.setVisible(R.id.item_txt_dice_12, false)
                if (ACONST.diceNumbers.contains(detail2[0])) {
                    holder.setBackgroundRes(R.id.item_txt_dice_10,ACONST.getDiceImgResId(detail2[0].toInt() - 1))
                    holder.setVisible(R.id.item_txt_dice_10, true)
                    holder.setVisible(R.id.item_txt_name_1, false)
                } else {
                    //直接设置文本
                    holder.setText(R.id.item_txt_name_1, detail2[0])
                    holder.setVisible(R.id.item_txt_dice_10, false)
                    holder.setVisible(R.id.item_txt_name_1, true)
                }
            } else if (detail2.size == 2) {
                holder.setVisible(R.id.item_txt_name_1, false)
                holder.setVisible(R.id.item_txt_dice_10, true)
                holder.setVisible(R.id.item_txt_dice_11, true)
                holder.setVisible(R.id.item_txt_dice_12, false)
                holder.setBackgroundRes(R.id.item_txt_dice_10,ACONST.getDiceImgResId(detail2[0].toInt() - 1))
                holder.setBackgroundRes(R.id.item_txt_dice_11,ACONST.getDiceImgResId(detail2[1].toInt() - 1))
            } else {
                holder.setVisible(R.id.item_txt_name_1, false)
                holder.setVisible(R.id.item_txt_dice_10, true)
                holder.setVisible(R.id.item_txt_dice_11, true)
                holder.setVisible(R.id.item_txt_dice_12, true)
                holder.setBackgroundRes(R.id.item_txt_dice_10,ACONST.getDiceImgResId(detail2[0].toInt() - 1))
                holder.setBackgroundRes(R.id.item_txt_dice_11,ACONST.getDiceImgResId(detail2[1].toInt() - 1))
                holder.setBackgroundRes(R.id.item_txt_dice_12,ACONST.getDiceImgResId(detail2[2].toInt() - 1))
            }
            // Selection is read again from playItemMaps when the click happens, so the new
            // background and the boolean sent to the listener are always the opposite of what the
            // map holds at that moment.
            holder.setOnClickListener(R.id.item_play_1, View.OnClickListener {
                if (judgeInclude(t[1],playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                    //回调监听
                    selectListener?.select(t[1],false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                    //回调监听
                    selectListener?.select(t[1],true)
                }
            })
        }
        //设置已选标记
        if (judgeInclude(t[0],playItemMaps, titleKey))
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
        else
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
        // Cell 0 works the same way as cell 1, but it is always bound, because every row reaching
        // convert has at least one play.
        holder.setOnClickListener(R.id.item_play_0, View.OnClickListener {
            if (judgeInclude(t[0],playItemMaps, titleKey)) {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                //回调监听
                selectListener?.select(t[0],false)
            } else {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                //回调监听
                selectListener?.select(t[0],true)
            }
        })
    }


    /**
     * Only text made entirely of digits, such as "12", gets a right margin of 5 dp. When the view
     * has no layout params, new wrap-content LinearLayout params are created before the margin is
     * set.
     */
    fun setNumberMargin(textView: TextView) {
        val number = textView.text.toString()
        if (number.matches("[0-9]+".toRegex())) {
            var layoutParams: LinearLayout.LayoutParams? = textView.layoutParams as LinearLayout.LayoutParams?
            if (layoutParams == null)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, dip(5), 0)
            textView.layoutParams = layoutParams
        }
    }


    /**
     * When this is null, clicks still flip the cell background but nothing is reported.
     */
    var selectListener: SingleSelectListener? = null

    //判断是否有当前这注
    override fun judgeInclude(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>, titleKey: String): Boolean {
        // This forwards unchanged to the MItemViewDelegate implementation, so the meaning of
        // "selected" is decided there.
        return super.judgeInclude(item, playItemMaps, titleKey)
    }

    /**
     * This forwards all arguments unchanged to the interface implementation.
     */
    override fun judgePlayLegal(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>, titleKey: String, maxCount: Int, toastStr: String): Boolean {
        return super.judgePlayLegal(item, playItemMaps, titleKey, maxCount, toastStr)
    }

    /**
     * This forwards unchanged to the interface implementation, and it takes no titleKey.
     */
    override fun judgePlayLegalSameNum(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>): Boolean {
        return super.judgePlayLegalSameNum(item, playItemMaps)
    }
}
