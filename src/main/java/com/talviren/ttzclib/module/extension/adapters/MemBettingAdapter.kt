/*
 * Binds member betting records to rows with a masked username, a formatted bet amount, a label
 * chosen by comparing winnings to the bet, and an avatar with a fallback image.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.MemberBetting
import com.talviren.ttzclib.utils.glide.GlideUtils

/**
 * @notes 会员投注记录
 */
class MemBettingAdapter(
        context: Context, dataList: List<MemberBetting>
) : CommonAdapter<MemberBetting>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_extension_member_betting

    override fun convert(holder: CommonViewHolder, t: MemberBetting, position: Int) {
        // Keeps the first three characters and the last one and masks the rest, so "abcdefg"
        // becomes "abc***g", while names of four characters or fewer stay unchanged.
        val userName = t.username.mapIndexed { i, c -> if (3 > i || t.username.lastIndex <= i) "$c" else "*" }.joinToString("")
        holder.setTvText(R.id.tvUserName, userName)
        holder.setTvText(R.id.tvMoney, StringUtils.formatMoney(t.betAmount.toDouble()))
        // The view is enabled and gets the first label only when the winning amount strictly
        // exceeds the bet, so an equal amount gets the second label.
        val isVip = t.zjAmount.toDouble() > t.betAmount.toDouble()
        holder.getView<TextView>(R.id.tvMemberType).apply {
            isEnabled = isVip
            text = if (isVip) "彩神" else "彩民"
        }
        GlideUtils.setImage(mContext, t.thumb, holder.getView<ImageView>(R.id.ivThumb),
                R.drawable.uc_head_small, R.drawable.uc_head_small)
    }
}
