/*
 * Lists banks for the bank picker, showing each bank's logo and a chosen or unchosen status image.
 * setChoIndex sets choiseIndex and redraws all rows. The first row starts as chosen because
 * choiseIndex begins at 0.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.PayTransfer

class CZXuanZeBankAdapter(data: List<PayTransfer.BanksBean>?) :
    BaseQuickAdapter<PayTransfer.BanksBean, BaseViewHolder>(
        R.layout.s_item_xuanze_yinhang,
        data
    ) {
    var choiseIndex = 0
    override fun convert(helper: BaseViewHolder, item: PayTransfer.BanksBean) {
        val ivBankLogo = helper.getView<ImageView>(R.id.ivBankLogo)
        val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
        // The logo drawable is looked up by a name built from the title. For example, the title
        // "ABC" looks up the drawable bank_abc in the app package.
        ivBankLogo.setImageResource(
            mContext.resources.getIdentifier(
                "bank_" + item.getTitle().toLowerCase(),
                "drawable",
                mContext.packageName
            )
        )
        if (choiseIndex == helper.position) {
            ivStatus.setImageResource(R.drawable.s_cz_tongdao_xz)
        } else {
            ivStatus.setImageResource(R.drawable.s_cz_tongdao_wxz)
        }
    }

    fun setChoIndex(index: Int) {
        choiseIndex = index
        notifyDataSetChanged()
    }
}
