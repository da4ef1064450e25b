/*
 * Renders one betting play whose name is either a single digit followed by 尾 or one of the twelve
 * zodiac names, filling a row of number balls and coloring each ball from the number groups in
 * ACONST. For a tail play the balls show the two-digit numbers ending in that digit. For a zodiac
 * play the name is first shifted back by the years since 2016, and the balls show the shifted
 * animal's numbers. judgeInclude with playItemMaps and titleKey decides the selected look, and a
 * click flips that look and reports the play to selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import java.util.Calendar

class MultiImgsOddsDelegate(val titleKey: String,
                            val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) :
        MItemViewDelegate<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {
    var selectListener: SingleSelectListener? = null //点击投注item需要传给全局选择器，判断是否存在，若存在则移除，否则添加；
    val standardYear = 2016 //参考年份（参考年份生肖为猴）

    /**
     * Only 猴 has five numbers and every other animal has four, which convert uses to show or hide
     * the fifth ball.
     */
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
    /**
     * The year shift in convert moves by positions in this list and wraps after 12, so the order
     * matters.
     */
    val animalKeys = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    /**
     * Read once when the delegate is built, so a change of year while it lives is not picked up.
     */
    var yearGap = Calendar.getInstance().get(Calendar.YEAR) - standardYear

    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_multi_imgs

    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        // Only single-play lists match, and the regex must cover the whole name, so "3尾" passes
        // but "13尾" does not.
        return item.size == 1 && (("[0-9]尾").toRegex().matches(item[0].name) || animalKeys.contains(item[0].name))
    }

    override fun convert(holder: ViewHolder, t: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        val name = t[0].name

        val ll_imgs = holder.getView<LinearLayout>(R.id.item_ll_imgs)
        holder.setText(R.id.item_txt_name, t[0].name)
        holder.setText(R.id.item_txt_odds, ACONST.dealNum(t[0].odds))
        if (name.matches(("[0-9]尾").toRegex())) {
            //尾数为0时隐藏第一个
            var count = ll_imgs.childCount
            val str_tail = name.substring(0, 1)//尾前面数字
            var startCount = 0
            if (name.contains("0")) {
                startCount = 1
                holder.setVisible(R.id.item_img_1, false)
            } else {
                startCount = 0
                holder.setVisible(R.id.item_img_1, true)
            }
            holder.setVisible(R.id.item_img_5, true)

            // Every child of the row must be a TextView. For "3尾" the texts run 03, 13, 23 and so
            // on, one per child. For "0尾", the only name here containing 0, the loop starts at 1,
            // skipping the hidden first ball, so the rest read 10, 20 and on.
            for (i in startCount until count) {
                (ll_imgs.getChildAt(i) as TextView).apply {
                    text = "$i$str_tail"
                    setTxtBg(this)
                }
            }
        } else {
            // Kotlin's % keeps the sign, so a negative result is wrapped by adding 12. With
            // yearGap 2, 猴 (index 8) gives 6, which is 马 with 03, 15, 27, 39. 鼠 (index 0) gives
            // -2, then 10, which is 狗.
            var index = (animalKeys.indexOf(name) - yearGap) % 12
            if (index < 0) {
                index += 12
            }
            val key = animalKeys.get(index)
            holder.setVisible(R.id.item_img_1, true)
            animal.get(key)?.let {
                //只有4个号码时隐藏第五个
                if (animal.get(key)?.size == 4) {
                    holder.setVisible(R.id.item_img_5, false)
                } else {
                    holder.setVisible(R.id.item_img_5, true)
                }
                var count = 0
                // Fills children from index 0 in order, so the row needs at least as many children
                // as the animal has numbers.
                animal.get(key)?.forEach {
                    (ll_imgs.getChildAt(count++) as TextView).apply {
                        text = it
                        setTxtBg(this)
                    }
                }
            }
        }

        if (judgeInclude(t[0], playItemMaps, titleKey)) {
            //设置选中样式
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
            holder.setTextColorRes(R.id.item_txt_name, R.color.game_text_red2)
        } else {
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
            holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary)
        }

        holder.setOnClickListener(R.id.item_play_0111, View.OnClickListener {
            // Selection is read again at click time, not kept from binding, so the toggle follows
            // whatever playItemMaps holds then. The style changes even when no listener is set.
            if (judgeInclude(t[0], playItemMaps, titleKey)) {
                //取消选中样式
                holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary);
                //移除投注列表中
                selectListener?.select(t[0], false)

            } else {
                //添加选中样式
                holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_txt_name, R.color.game_text_red2);
                //添加到投注列表中
                selectListener?.select(t[0], true)
            }
        })
    }

    /**
     * Checks red, then green, then blue, and a number in none of the lists keeps its current
     * background.
     */
    fun setTxtBg(textView: TextView) {
        //设置背景颜色
        val numInfo = textView.text.toString()
        if (ACONST.bgRedNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_red)
        } else if (ACONST.bgGreenNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_green)
        } else if (ACONST.bgBlueNums.contains(numInfo)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }

}
