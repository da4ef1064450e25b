/*
 * Binds a single-play card by setting only its odds text and logging the play name. Any list
 * holding exactly one play matches, and the name is not checked. The class also keeps its own red,
 * blue and green number lists and a zodiac table. It adds a membership test against positions and
 * a coloring helper that strips a leading zero before the lookup.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

class MultiImgsOddsTailDelegate(val totalPosition: Int,
                                val positions: ArrayList<String>) :
        ItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {
    var selectListener: SingleSelectListener? = null

    /**
     * Single-digit numbers appear both padded and unpadded, e.g. "07" and "7", while numbers from
     * 10 up appear once.
     */
    val bgRedNums = arrayListOf("01", "02", "07", "08", "1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46")
    val bgBlueNums = arrayListOf("03", "04", "09", "3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48")
    val bgGreenNums = arrayListOf("05", "06", "5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49")
    val standardYear = 2016 //参考年份（参考年份生肖为猴）

    val animal = hashMapOf(
            Pair("鼠", arrayListOf("09", "21", "33", "45")),
            Pair("牛", arrayListOf("08", "20", "32", "44")),
            Pair("虎", arrayListOf("07", "19", "31", "43")),
            Pair("兔", arrayListOf("06", "18", "30", "42")),
            Pair("龙", arrayListOf("05", "17", "29", "41")),
            Pair("蛇", arrayListOf("04", "16", "28", "40")),
            Pair("马", arrayListOf("03", "15", "27", "39")),
            Pair("羊", arrayListOf("02", "14", "26", "38")),
            Pair("猴", arrayListOf("01", "13", "25", "37", "49")),
            Pair("鸡", arrayListOf("12", "24", "36", "48")),
            Pair("狗", arrayListOf("11", "23", "35", "47")),
            Pair("猪", arrayListOf("10", "22", "34", "46")))
    val animalKeys = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")


    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_multi_imgs


    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return item.size == 1
    }

    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        val name = t[0].name
        ACONST.log("   MultiImgsOddsDelegate   " + name)
        holder.setText(R.id.item_txt_odds, ACONST.dealNum(t[0].odds))
    }

    /**
     * @param string 要判断是否已在positions中的名字
     */
    fun judgeInclude(string: String): Boolean {
        // True exactly when positions holds an equal string, so an empty positions list gives
        // false.
        return if (positions.contains(string)) {
            true
        } else {
            false
        }
    }

    fun setTxtBg(textView: TextView) {
        //设置背景颜色
        var numInfo = textView.text.toString()
        // Only a leading 0 is removed. "05" becomes "5" and lands in the green list, while "10"
        // stays as it is and is found in blue.
        if (numInfo.startsWith("0")) {
            numInfo = numInfo.substringAfter("0")
        }
        // Checks red, then green, then blue, and text in none of them keeps its current
        // background.
        if (bgRedNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_red)
        } else if (bgGreenNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_green)
        } else if (bgBlueNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }

}
