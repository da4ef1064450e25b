/*
 * Binds one LotteryInfo row in a multi-type list. The number and time go on two lines of one
 * TextView, the data list goes to a LotteryGrayBall view, and date_info goes to the info view.
 */
package com.talviren.ttzclib.module.lotteryhistory.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talviren.commonlib.weight.lotteryhistory.LotteryGrayBall
import com.talviren.commonlib.weight.recycleview.multitype.MultiTypeViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo

class ChongQingViewHolder(itemView: View) : MultiTypeViewHolder<LotteryInfo>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerView.ViewHolder, t: LotteryInfo, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvTime).text = "${t.number}\n${t.time}"
        view.findViewById<LotteryGrayBall>(R.id.qCLotteryGrayBall).setLotteryBall(t.data)
        // Fully qualified because this is the commonlib view class, not the imported entity of the
        // same name.
        view.findViewById<com.talviren.commonlib.weight.lotteryhistory.LotteryInfo>(R.id.tvInfo)
                .setLotteryInfo(t.date_info)
    }
}
