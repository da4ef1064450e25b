/*
 * Binds each menu item into a row that shows its title and one horizontal RecyclerView for each
 * inner list of its data, each backed by a MenuItemAdapterConvertClosure that gets this adapter,
 * the item and the current selection list. Selections are grouped per left-menu id in hashMap, and
 * changeMenuId points map at the group for the chosen id. convert then looks up selections in map
 * by item title. map is lateinit, so it must be assigned, for example by changeMenuId, before
 * convert or clear runs. The class also holds lookup tables of numbers for background colours and
 * zodiac signs.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import java.util.Calendar

class MenuItemAdapter(context: Context, arrayList: ArrayList<K3GameResponce.Menu.MenuItem>, var leftMenuSelectedId: Int = 0) : CommonAdapter<K3GameResponce.Menu.MenuItem>(context, arrayList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_k3_menu_item
    }

    lateinit var map: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>

    val dices = arrayOf(R.drawable.ic_dice_1, R.drawable.ic_dice_2, R.drawable.ic_dice_3, R.drawable.ic_dice_4, R.drawable.ic_dice_5, R.drawable.ic_dice_6)
    val diceNumbers = arrayOf("1", "2", "3", "4", "5", "6")

    val standardYear: Int = 2016

    /**
     * Twelve sign lists that together hold 49 two-digit strings; 猴 has five entries and every
     * other sign has four.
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
            Pair("猪", arrayListOf("10", "22", "34", "46"))
    )
    val animalKeys = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    /**
     * These three lists hold unpadded strings (17, 16 and 16 entries, 49 in all), which is why
     * setTxtBg strips a leading zero before looking a number up.
     */
    val bgRedNums = arrayListOf("1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46")
    val bgBlueNums = arrayListOf("3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48")
    val bgGreenNums = arrayListOf("5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49")


    val sixHeNums = arrayListOf<String>()


    /**
     * Worked out once when the adapter is built, so a run that spans New Year keeps the old gap.
     * For example, it is 9 when built in 2025.
     */
    var yearGap = Calendar.getInstance().get(Calendar.YEAR) - standardYear

    override fun convert(holder: CommonViewHolder, t: K3GameResponce.Menu.MenuItem, position0: Int) {

        holder.setTvText(R.id.item_title, t.title)

        var list: ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>?

        if (map[t.title] == null) {
            // A missing title gets a fresh empty list that is not put back into map.
            list = ArrayList()
        } else {
            list = map[t.title]
        }

        val ll_item = holder.getView(R.id.ll_item) as LinearLayout
        // Holders are recycled, so old rows must be removed, or rows from an earlier item would
        // pile up.
        ll_item.removeAllViews()




        //init view
        if (t.data!!.size > 0 && t.data!![0].size > 0) {


            // Rows are only built when the first inner list is non-empty. Each inner list gets its
            // own RecyclerView, and its index is passed to the closure adapter.
            t.data!!.forEachIndexed { index, arrayList ->


                val recyclerView = RecyclerView(mContext)
                recyclerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                recyclerView.layoutManager = LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
                recyclerView.adapter = MenuItemAdapterConvertClosure(index, arrayList, mContext, arrayList, this, position0, list, t, ll_item)
                ll_item.addView(recyclerView)


            }
        }

    }


    interface SeletionListener {
        fun select(positions: ArrayList<Position>, hashMap: HashMap<Int, HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>>)
    }


    var seletionListener: SeletionListener? = null

    /**
     * Positions compare by value, so judgeInclude matches on all three indices.
     */
    var positions = ArrayList<Position>()
    val hashMap = HashMap<Int, HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>>()


    fun clear() {

        // This wipes the selections of every menu id, not just the current one, and then redraws.
        hashMap.clear()
        positions.clear()
        map.clear()

        notifyDataSetChanged()

    }




    init {
        // Fills sixHeNums with "01" through "49". Its property is declared above this block, so it
        // already exists.
        for (i in 1..49) {
            val str = String.format("%02d", i)
            sixHeNums.add(str)
        }
    }


    data class Position(var itemPosition1: Int = 0, var itemPosition2: Int = 0, var itemPosition3: Int = 0)

    fun judgeInclude(pos: Position): Boolean {
        positions.forEach {
            if (pos == it) {
                return true
            }
        }
        return false
    }

    fun changeMenuId(menuID: Int) {
        this.leftMenuSelectedId = menuID
        // An id with no saved group gets a new empty map, which is not stored into hashMap here.
        this.map = hashMap[leftMenuSelectedId] ?: HashMap()
    }

    // 根据号码设置波色背景
    fun setTxtBg(tv: TextView) {

        var text = tv.text.toString()
        if (text.startsWith("0")) {
            // "07" becomes "7" and matches red. A text of "0" becomes "", matches nothing and
            // keeps its old background.
            text = text.substringAfter("0")
        }

        if (bgRedNums.contains(text)) {
            tv.setBackgroundResource(R.mipmap.k3_foorball_red)
        } else if (bgGreenNums.contains(text)) {
            tv.setBackgroundResource(R.mipmap.k3_foorball_green)
        } else if (bgBlueNums.contains(text)) {
            tv.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }

    }

    /**
     * 是否为1-49之间的数字
     */
    fun judgeBetween50(str: String): Boolean {


        val i: Int
        try {
            // Any parse failure returns false, for example on " 7" or "". "07" parses to 7, which
            // passes, while "50" fails the range check.
            i = Integer.parseInt(str)
        } catch (e: Exception) {
            return false
        }

        if (1<= i&& 49>= i) {
            return true
        }







        return false
    }


}
