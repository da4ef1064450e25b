/*
 * Binds one LotteryInfo row in a multi-type list. The number and time go on two lines, the data
 * list goes to a He6View through setHe6Num, and date_info goes to the info view.
 */
package com.talviren.ttzclib.module.lotteryhistory.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talviren.commonlib.weight.lotteryhistory.He6View
import com.talviren.commonlib.weight.recycleview.multitype.MultiTypeViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo

class He6ViewHolder(itemView: View) : MultiTypeViewHolder<LotteryInfo>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerView.ViewHolder, t: LotteryInfo, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvTime).text = "${t.number}\n${t.time}"
        view.findViewById<He6View>(R.id.he6View).setHe6Num(t.data)
        // The view class is fully qualified because the imported LotteryInfo entity has the same
        // simple name.
        view.findViewById<com.talviren.commonlib.weight.lotteryhistory.LotteryInfo>(R.id.tvInfo)
                .setLotteryInfo(t.date_info)
    }
}
