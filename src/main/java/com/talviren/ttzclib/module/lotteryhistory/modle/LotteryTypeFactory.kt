/*
 * Maps lottery history items to view types and view holders for a multi-type list. createViewType
 * turns each LotteryInfo's type into one of the companion's layout resource IDs, and
 * createViewHolder turns that ID back into the matching holder. Both methods must change together.
 */
package com.talviren.ttzclib.module.lotteryhistory.modle

import android.view.View
import com.talviren.commonlib.weight.recycleview.multitype.MultiType
import com.talviren.commonlib.weight.recycleview.multitype.MultiTypeViewHolder
import com.talviren.commonlib.weight.recycleview.multitype.TypeFactory
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo
import com.talviren.ttzclib.entity.lotteryhistory.LotteryType
import com.talviren.ttzclib.module.lotteryhistory.holder.ChongQingViewHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.Fast3ViewHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.He6ViewHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.Lei28ViewHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.PKViewHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.SSCViewHolder

class LotteryTypeFactory : TypeFactory {

    override fun createViewHolder(type: Int, itemView: View): MultiTypeViewHolder<MultiType> {
        // Unmatched types fall back to an SSCViewHolder. The unchecked cast returns each holder as
        // a holder of MultiType.
        return when (type) {
            PK -> PKViewHolder(itemView)
            SSC -> SSCViewHolder(itemView)
            LEI28 -> Lei28ViewHolder(itemView)
            HE6 -> He6ViewHolder(itemView)
            FAST3 -> Fast3ViewHolder(itemView)
            CHONGQING -> ChongQingViewHolder(itemView)
            else -> SSCViewHolder(itemView)
        } as MultiTypeViewHolder<MultiType>
    }

    override fun createViewType(bean: MultiType): Int {
        // A bean that is not a LotteryInfo throws ClassCastException. A null type uses the PK
        // layout.
        return when ((bean as LotteryInfo).type) {
            null -> PK
            LotteryType.PK -> PK
            LotteryType.SSC -> SSC
            LotteryType.LEI28 -> LEI28
            LotteryType.HE6 -> HE6
            LotteryType.FAST3 -> FAST3
            LotteryType.CHONGQING -> CHONGQING
        }
    }


    /**
     * View type codes are the layout resource IDs themselves, so distinct layouts give distinct
     * codes.
     */
    companion object {
        val PK = R.layout.item_lottery_pk
        val SSC = R.layout.item_lottery_ssc
        val LEI28 = R.layout.item_lottery_lei28
        val HE6 = R.layout.item_lottery_he6
        val FAST3 = R.layout.item_lottery_fast3
        val CHONGQING = R.layout.item_lottery_chongqing

    }
}
