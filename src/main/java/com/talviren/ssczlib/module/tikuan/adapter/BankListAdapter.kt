/*
 * Shows a list of banks as single-choice rows. The radio icon is on only for the row whose holder
 * position equals selecterIndex. clickItem moves that index and redraws the list.
 */
package com.talviren.ssczlib.module.tikuan.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.BankNameAndCode
import com.talviren.ssczlib.module.tikuan.dialog.BankListDialogFragment

class BankListAdapter(data: List<BankNameAndCode>) : BaseQuickAdapter<BankNameAndCode, BaseViewHolder>(R.layout.s_item_bank_list, data) {
    /**
     * The starting selection is copied once from BankListDialogFragment.selectorIndex when the
     * adapter is built. After that, only clickItem changes it.
     */
    var selecterIndex = BankListDialogFragment.selectorIndex
    override fun convert(helper: BaseViewHolder?, item: BankNameAndCode?) {
        helper!!.setText(R.id.tvBankName, item!!.bankName)
        val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
        if (selecterIndex == helper.position) {
            ivStatus.setImageResource(R.drawable.radio_button_on)
        } else {
            ivStatus.setImageResource(R.drawable.radio_button_off)
        }
    }

    fun clickItem(mSelecterIndex: Int) {
        // Clicking the row that is already selected returns early and skips the full redraw.
        if (this.selecterIndex == mSelecterIndex) {
            return
        }
        this.selecterIndex = mSelecterIndex
        notifyDataSetChanged()
    }
}
