/*
 * Binds a list of Commission records to rows, placing each record's date and its two amounts into
 * three text views of one row layout.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.content.Context
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.Commission

/**
 * @notes 佣金记录列表适配器
 */
class CommissionListAdapter(
        context: Context,
        dataList: List<Commission>
) : CommonAdapter<Commission>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int = R.layout.extension_commission_list_item
    /**
     * Runs for each row as it is bound, and the fields are shown without any formatting applied
     * here.
     */
    override fun convert(holder: CommonViewHolder, bean: Commission, position: Int) {
        holder.setTvText(R.id.tvTime, bean.date)
        holder.setTvText(R.id.tvMoney1, bean.yjAmount1)
        holder.setTvText(R.id.tvMoney2, bean.yjAmount2)

    }
}
