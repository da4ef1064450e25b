/*
 * Binds each DiscountBean to an item_discount row, setting the title, a labelled time line and the
 * description as text, and loading the thumb image into the ad ImageView through GlideUtils.
 */
package com.talviren.ttzclib.module.gamepk.adapter

import android.content.Context
import android.widget.ImageView

import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.account.DiscountBean
import com.talviren.ttzclib.utils.glide.GlideUtils

class DiscountAdapter(context: Context, dataList: List<DiscountBean>) :
    CommonAdapter<DiscountBean>(context, dataList) {
    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun getLayoutId(viewType: Int) = R.layout.item_discount

    override fun convert(holder: CommonViewHolder, t: DiscountBean, position: Int) {
        holder.setTvText(R.id.tvTitle, t.title)
        // The time is always shown after a fixed label, never on its own.
        holder.setTvText(R.id.tvTime, "活动时间 : ${t.time}")
        holder.setTvText(R.id.tvDesc, t.desc)
        GlideUtils.setDiscountImage(mContext, t.thumb, holder.getView<ImageView>(R.id.ivAdImg))
    }
}
