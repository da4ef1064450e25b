/*
 * Renders a list of Menu entries in which the row at index selected is highlighted with an orange
 * gradient and white text. A tap on another row moves selected, rebinds all rows and then reports
 * the new position and entry to onSelectedListener. selectedPosiotions separately marks rows whose
 * circle indicator turns yellow, and clear() empties it and redraws.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse

class LeftMenuAdapter(val context: Context, arrayList: ArrayList<GameItemsResponse.Menu>) : CommonAdapter<GameItemsResponse.Menu>(context, arrayList) {
    var onSelectedListener: OnSelectedListener? = null
    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    var selected = 0
    override fun getLayoutId(viewType: Int): Int = R.layout.s_item_left_menu
    /**
     * Only outside code adds to this set, and it affects only the circle indicator, not the
     * highlight.
     */
    val selectedPosiotions= HashSet<Int>()

    override fun convert(holder: CommonViewHolder, t: GameItemsResponse.Menu, position: Int) {
        val view = holder.getView<View>(R.id.tvCircle)
        // With length / 2 rounding down, a nine-character title puts 4 characters on the first
        // line and 5 on the second.
        val tvInfo = holder.getView(R.id.item_name) as TextView
        // Titles longer than six characters are split over two lines
        tvInfo.text = if (t.title.length > 6) StringBuilder(t.title.substring(0, t.title.length / 2)).append("\n").append(t.title.substring(t.title.length / 2)).toString() else t.title
        val view1 = holder.getView<View>(R.id.item_root)

        if (position == selected) {
            view1.setBackgroundResource(R.drawable.s_gradint_orange)
            tvInfo.setTextColor(getColorByRes(mContext, R.color.white))
        } else {
            view1.setBackgroundResource(R.drawable.s_bg_left_menu_default)
            tvInfo.setTextColor(getColorByRes(mContext, R.color.textPrimary))
        }


        view1.setOnClickListener {
            // A tap on the row that is already selected does nothing, so the listener fires only
            // on a real change, after every row has been rebound.
            if (selected != position) {
                selected = position
                notifyDataSetChanged()
                onSelectedListener?.select(position, t)
            }
        }
        // Both branches set a background because a recycled holder still shows the previous row's
        // circle.
        if (selectedPosiotions.contains(position)){
            view.setBackgroundResource(R.drawable.s_bg_circle_yellow)
        }else{
            view.setBackgroundResource(R.drawable.s_bg_circle_gray)
        }

    }

    interface OnSelectedListener {
        fun select(position: Int, bean: GameItemsResponse.Menu)
    }

    fun clear(){
        selectedPosiotions.clear()
        notifyDataSetChanged()
    }
}
