/*
 * Lists recharge channel options, showing each one's name and remark and marking one as chosen.
 * setChoIndex stores the index in choiseIndex and redraws every row, which clears the previous
 * mark.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.ChongZhiChannels

class CZTongDaoAdapter(data: List<ChongZhiChannels.ChannelsBean.OptionsBean>?) :
    BaseQuickAdapter<ChongZhiChannels.ChannelsBean.OptionsBean, BaseViewHolder>(
        R.layout.s_item_cz_tongdao,
        data
    ) {
    var choiseIndex = 0
    override fun convert(helper: BaseViewHolder, item: ChongZhiChannels.ChannelsBean.OptionsBean) {
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvRemark, item.remark)
        val ivXuanZhong = helper.getView<ImageView>(R.id.ivXuanZhong)
        // The holder position is reduced by one before the comparison, so with choiseIndex 0 the
        // chosen image lands on the row at holder position 1.
        if (choiseIndex == helper.position - 1) {
            ivXuanZhong.setImageResource(R.drawable.s_cz_tongdao_xz)
        } else {
            ivXuanZhong.setImageResource(R.drawable.s_cz_tongdao_wxz)
        }
    }

    fun setChoIndex(index: Int) {
        choiseIndex = index
        notifyDataSetChanged()
    }

}
