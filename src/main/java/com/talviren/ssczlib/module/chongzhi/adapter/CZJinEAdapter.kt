/*
 * Lists recharge amounts as selectable cards, each labelled with its number followed by "元". The
 * amount equal to curNum is drawn in red with a visible check icon and a red border, and every
 * other amount is grey with the icon gone. The selection is held only in curNum, and setDefaultNum
 * changes it and redraws all rows.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R

class CZJinEAdapter(data: MutableList<Int>?, var curNum: Int) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.s_item_cz_jine, data) {
    override fun convert(helper: BaseViewHolder, item: Int?) {
        val tvJinE = helper.getView<TextView>(R.id.tvJinE)
        val ivXuanZhong = helper.getView<ImageView>(R.id.ivXuanZhong)
        val rlItem = helper.getView<RelativeLayout>(R.id.rlItem)
        tvJinE.text = item.toString() + "元"
        // item is nullable while curNum is not, so a null entry never matches. For example, data
        // [10, 50, 100] with curNum 50 checks only the second card.
        if (curNum == item) {
            itemCheck(tvJinE, ivXuanZhong, rlItem)
        } else {
            itemUnCheck(tvJinE, ivXuanZhong, rlItem)
        }
    }

    /**
     * 设置默认选中项
     */
    fun setDefaultNum(mDefaut: Int) {
        // Skips the full redraw when the requested amount is already the selected one.
        if (curNum != mDefaut) {
            curNum = mDefaut
            notifyDataSetChanged()
        }
    }

    fun itemCheck(tvJinE: TextView, ivXuanZhong: ImageView, rlItem: RelativeLayout) {
        tvJinE.setTextColor(mContext.resources.getColor(R.color.s_red_hinghnight))
        ivXuanZhong.visibility = View.VISIBLE
        rlItem.setBackgroundResource(R.drawable.s_jine_bg_stroke_red)
    }

    fun itemUnCheck(tvJinE: TextView, ivXuanZhong: ImageView, rlItem: RelativeLayout) {
        tvJinE.setTextColor(mContext.resources.getColor(R.color.s_text_383838))
        ivXuanZhong.visibility = View.GONE
        rlItem.setBackgroundResource(R.drawable.s_jine_bg_stroke_greay)
    }
}
