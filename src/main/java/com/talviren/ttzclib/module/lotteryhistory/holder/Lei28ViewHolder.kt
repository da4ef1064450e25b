/*
 * Binds a LotteryInfo row whose first three data entries appear in separate TextViews, each on a
 * background chosen from its integer value. The time and date_info are set before data is checked,
 * so they are filled even when the numbers are not.
 */
package com.talviren.ttzclib.module.lotteryhistory.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talviren.commonlib.weight.recycleview.multitype.MultiTypeViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo

class Lei28ViewHolder(itemView: View) : MultiTypeViewHolder<LotteryInfo>(itemView) {

    /**
     * Picked by value modulo 3: index 0 red, 1 green, 2 blue.
     */
    private val bgResource = arrayListOf(
            R.drawable.lottery_history_red,
            R.drawable.lottery_history_green,
            R.drawable.lottery_history_blue)

    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerView.ViewHolder, t: LotteryInfo, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvTime).text = "${t.number}\n${t.time}"
        view.findViewById<com.talviren.commonlib.weight.lotteryhistory.LotteryInfo>(R.id.tvInfo)
                .setLotteryInfo(t.date_info)
        // With fewer than three entries, the three number views are emptied.
        if (t.data.size < 3) {
            listOf(R.id.tvNum1, R.id.tvNum2, R.id.tvNum3).forEach { view.findViewById<TextView>(it).apply { text = ""; background = null } }
            return
        }
        view.findViewById<TextView>(R.id.tvNum1)
                .apply {
                    text = t.data[0]
                    // Each entry must parse as a non-negative integer. 0 gets gray; otherwise "14"
                    // gives 14 % 3 = 2, blue, and "3" gives 0, red.
                    setBackgroundResource(if (t.data[0].toInt() == 0) {
                        R.drawable.lottery_history_gray
                    } else {
                        bgResource[t.data[0].toInt() % 3]
                    })
                }

        view.findViewById<TextView>(R.id.tvNum2)
                .apply {
                    text = t.data[1]
                    // Same colour rule as the first entry.
                    setBackgroundResource(if (t.data[1].toInt() == 0) {
                        R.drawable.lottery_history_gray
                    } else {
                        bgResource[t.data[1].toInt() % 3]
                    })
                }

        view.findViewById<TextView>(R.id.tvNum3)
                .apply {
                    text = t.data[2]
                    // Same colour rule as the first entry.
                    setBackgroundResource(if (t.data[2].toInt() == 0) {
                        R.drawable.lottery_history_gray
                    } else {
                        bgResource[t.data[2].toInt() % 3]
                    })
                }
    }
}
