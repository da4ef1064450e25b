/*
 * Binds each ticket type to a row of item_betting_record_ticket_type that shows only its title.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.TicketType

class BettingRecordTicketTypeAdapter(context: Context, dataList: List<TicketType>) : CommonAdapter<TicketType>(context, dataList) {

    override fun getLayoutId(viewType: Int) = R.layout.item_betting_record_ticket_type

    /**
     * Only the title is set and position is ignored, so every row renders the same way wherever it
     * sits.
     */
    override fun convert(holder: CommonViewHolder, t: TicketType, position: Int) {
        holder.setTvText(R.id.tvTitle, t.title)
    }
}
