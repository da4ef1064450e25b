/*
 * Binds user messages to rows that show the title and the add date, formatted as year-month-day.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp

class UserMessageAdapter(context: Context, dataList: List<UserCenterMegResp>) : CommonAdapter<UserCenterMegResp>(context, dataList) {
    override fun getLayoutId(viewType: Int) = R.layout.item_user_message
    override fun convert(holder: CommonViewHolder, msg: UserCenterMegResp, position: Int) {
        holder.setTvText(R.id.tvTitle, msg.title)
        // addTime arrives as a string and is parsed to Int before formatting; a non-numeric value
        // makes parseInt throw NumberFormatException during binding.
        holder.setTvText(R.id.tvTime, DateUtils.int2Str(Integer.parseInt(msg.addTime), "yyyy-MM-dd"))
    }
}
