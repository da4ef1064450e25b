/*
 * Binds member entries to rows that show a masked username, the registration date, an online flag,
 * a star count and an avatar. The type is fixed for the adapter's lifetime and decides whether the
 * masked referrer name is shown.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.talviren.commonlib.kotlin.show
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.MemberResp
import com.talviren.ttzclib.utils.glide.GlideUtils

/**
 * @notes 会员列表适配器
 */
class MembersListAdapter(
        context: Context,
        dataList: List<MemberResp.Member>,
        private val type: Int
) : CommonAdapter<MemberResp.Member>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_extension_member_list_left

    @SuppressLint("SetTextI18n")
    override fun convert(holder: CommonViewHolder, t: MemberResp.Member, position: Int) {
        // Uses the same masking as the referrer name below, keeping the first three characters and
        // the last one, so "abcdef" shows as "abc**f".
        val userName = t.username.mapIndexed { i, c -> if (3 > i || t.username.lastIndex <= i) "$c" else "*" }.joinToString("")

        holder.setTvText(R.id.tvUserName, userName)
        holder.setTvText(R.id.regTime, "注册: ${DateUtils.int2Str(t.regTime, "yyyy-MM-dd")}")

        val lastTime = DateUtils.str2int(t.updateTime, "yyyy-MM-dd HH:mm:ss")
        holder.getView<TextView>(R.id.tvIfOnline).apply {
            // A member counts as online when the last update lies fewer than 300 units before now,
            // with both values taken from DateUtils. For example, a gap of 120 is online and a gap
            // of 300 is offline.
            val ifOnline = (DateUtils.getCurrentTimeMillis10() - lastTime) < 300
            text = when {
                ifOnline -> "在线"
                else -> "离线"
            }
            isEnabled = ifOnline
        }
        val adminName = t.tjyxzh.mapIndexed { i, c -> if (3 > i || t.tjyxzh.lastIndex <= i) "$c" else "*" }.joinToString("")

        // Only type 2 shows and fills the referrer view. With any other type, the view is left as
        // the layout defines it.
        if (type == 2){
            holder.getView<TextView>(R.id.tvReferrals).apply {
                show()
                text = "推广人: $adminName"
            }
        }
        holder.getView<RatingBar>(R.id.ratingBar).apply {
            // The number of filled stars equals icoin, so a value of 3 fills three stars.
            rating = t.icoin.toFloat()
        }
        GlideUtils.setImage(mContext, t.thumb, holder.getView<ImageView>(R.id.ivThumb),
                R.drawable.uc_head_small, R.drawable.uc_head_small)

    }
}
