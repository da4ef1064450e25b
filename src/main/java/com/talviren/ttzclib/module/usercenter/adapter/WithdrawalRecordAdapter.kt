/*
 * Binds withdrawal records to rows with the account, formatted amount, status, result text and
 * time. Once the row is laid out, a result whose last line is ellipsized gets a throttled click.
 * That click opens a dialog with the full info.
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
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class WithdrawalRecordAdapter(context: Context, dataList: List<WithdrawalRecordResp>) : CommonAdapter<WithdrawalRecordResp>(context, dataList) {
    override fun getLayoutId(viewType: Int) = R.layout.item_withdrawal_record

    override fun convert(holder: CommonViewHolder, t: WithdrawalRecordResp, position: Int) {
        holder.setTvText(R.id.tvNum, t.account)
        // The amount passes through StringUtils.formatMoney, so it shows in the same money format
        // as other screens.
        holder.setTvText(R.id.tvPrice, StringUtils.formatMoney(t.amount))
        holder.setTvText(R.id.tvState, t.status)
        holder.setTvText(R.id.tvResult, t.info)

        val view = holder.getView(R.id.tvResult) as TextView
        view.text = t.info
        view.setOnClickListener(null) // a recycled row drops its last record's dialog
        // Show the full text in a dialog when the last line is ellipsized
        view.post {
            // Read inside post so it runs after measurement; until then view.layout can be null
            // and the check is skipped.
            val layout = view.layout
            if (layout != null) {
                val lines = layout.lineCount
                if (lines > 0) {
                    // Counts the characters cut from the final line; any value above zero means
                    // the info was truncated.
                    val ellipsisCount = layout.getEllipsisCount(lines - 1)
                    if (ellipsisCount > 0) {
                        // throttleFirst ignores clicks within one second of the first, so repeated
                        // taps open only one dialog.
                        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                            DialogCancelConfirm.Builder(mContext).setMessage(t.info).build().show()
                        }
                    }
                }
            }

        }
        // An actionTime of 0 shows "-" instead of being formatted as HH:mm.
        holder.setTvText(R.id.tvTime, if (t.actionTime == 0) "-" else DateUtils.int2Str(t.actionTime, "HH:mm"))
    }
}
