/*
 * Binds recharge records to rows showing the id, amount, status, time and a description. Once the
 * row is laid out, a description whose last line is ellipsized gets a throttled click listener.
 * That listener opens a dialog with the full info text.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.widget.TextView

import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class RechargeRecordAdapter(context: Context, dataList: List<RechargeRecordResp>) : CommonAdapter<RechargeRecordResp>(context, dataList) {
    override fun getLayoutId(viewType: Int) = R.layout.item_recharge_record
    override fun convert(holder: CommonViewHolder, t: RechargeRecordResp, position: Int) {
        holder.setTvText(R.id.tvNum, t.rechargeId)
        holder.setTvText(R.id.tvPrice, t.amount)
        holder.setTvText(R.id.tvState, t.status)
        // A rechargeTime of 0 shows "-" instead of being formatted as HH:mm.
        holder.setTvText(R.id.tvTime, if (t.rechargeTime == 0) "-" else DateUtils.int2Str(t.rechargeTime, "HH:mm"))
        val view = holder.getView(R.id.tvDesc) as TextView
        // Empty info falls back to a fixed placeholder, so the cell is never blank.
        view.text = if (StringUtils.isEmpty(t.info)) "无" else t.info
        view.setOnClickListener(null) // a recycled row drops its last record's dialog
        // Show the full text in a dialog when the last line is ellipsized
        view.post {
            // Read inside post so the check runs after the TextView has been measured; before
            // layout, view.layout can be null.
            val layout = view.layout
            if (layout != null) {
                val lines = layout.lineCount
                if (lines > 0) {
                    // Counts the characters cut from the final line; any value above zero means
                    // the full info did not fit.
                    val ellipsisCount = layout.getEllipsisCount(lines - 1)
                    if (ellipsisCount > 0) {
                        // throttleFirst drops further clicks within one second of the first, so a
                        // quick double tap opens a single dialog.
                        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                            DialogCancelConfirm.Builder(mContext).setMessage(t.info).build().show()
                        }
                    }
                }
            }

        }
    }
}
