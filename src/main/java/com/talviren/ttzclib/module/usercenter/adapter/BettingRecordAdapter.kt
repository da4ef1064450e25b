/*
 * Binds each betting record to a row of item_betting_record, filling the number, name, status,
 * price, odds and time views. The status cell holds the status text with the bonus amount on a
 * second line. The status is tinted in the primary color only when the bonus is non-zero.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp

class BettingRecordAdapter(context: Context, dataList: List<BettingRecordResp.ListBean>) : CommonAdapter<BettingRecordResp.ListBean>(context, dataList) {
    /**
     * Resolved once at construction, so every bind reuses the same color int instead of looking it
     * up per row.
     */
    private val textColor = ContextCompat.getColor(context, R.color.t_colorPrimary)
    override fun getLayoutId(viewType: Int) = R.layout.item_betting_record

    override fun convert(holder: CommonViewHolder, t: BettingRecordResp.ListBean, position: Int) {
        holder.setTvText(R.id.tvNum, t.actionNo)
        holder.setTvText(R.id.tvName, "${t.groupname}${t.actionData}")
        // Empty when there is no bonus; otherwise a newline and the formatted amount, so the bonus
        // sits under the status. For example, a bonus of 0.0 leaves only the status.
        val s = if (t.bonus == 0.0) "" else "\n${StringUtils.formatMoney(t.bonus)}"
        val view = holder.getView(R.id.tvIsGold) as TextView
        // Cleared first because the appends below add to whatever text a recycled row already
        // holds.
        view.text = ""
        if (t.bonus != 0.0) {
            val string = SpannableString(t.status)
            // The span runs from 0 to the status length and is exclusive at both ends, so the
            // bonus text appended later stays uncolored.
            string.setSpan(ForegroundColorSpan(textColor), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.append(string)
        } else {
            view.append(t.status)
        }
        view.append(s)
        holder.setTvText(R.id.tvPrice, t.money)
        holder.setTvText(R.id.tvOdds, StringUtils.formatMoney(t.odds.toDouble()))
        // A kjTime of 0 shows "-" rather than being formatted as a clock time.
        holder.setTvText(R.id.tvTime, if (t.kjTime == 0) "-" else DateUtils.int2Str(t.kjTime, "HH:mm"))
    }
}
