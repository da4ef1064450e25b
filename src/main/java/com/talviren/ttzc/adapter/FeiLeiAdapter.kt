/*
 * Binds a list of BangDan to item_fei_lei rows: the name, the other names, a picture loaded by
 * Glide and a rank number. convert reads the vis flag, so calling setVis changes the rank's
 * visibility on every row.
 */
package com.talviren.ttzc.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.bean.BangDan

/** Breed rows; [setVis] shows the rank numbers (the top-10 tab). */
class FeiLeiAdapter(data: MutableList<BangDan>) : BaseQuickAdapter<BangDan, BaseViewHolder>(R.layout.item_fei_lei, data) {
    private var vis = false

    fun setVis(vis: Boolean) {
        this.vis = vis
        // Rebinds every row, so rows already on screen pick up the new visibility.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BangDan) {
        // The rank is the position plus one: the first row shows "1" and the tenth shows "10".
        helper.setText(R.id.tvRank, (helper.adapterPosition + 1).toString())
        helper.getView<View>(R.id.tvRank).visibility = if (vis) View.VISIBLE else View.GONE
        helper.setText(R.id.tvName, item.names)
        helper.setText(R.id.tvDesc, item.othernames)
        Glide.with(mContext).load(item.pics).into(helper.getView<ImageView>(R.id.ivPic))
    }
}
