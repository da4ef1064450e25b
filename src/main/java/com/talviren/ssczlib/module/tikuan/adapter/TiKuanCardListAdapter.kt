/*
 * Shows the user's saved withdrawal cards with bank name, account holder and card number, and
 * marks one row as chosen through choiseIndex. Each row also has a delete action. Delete opens a
 * confirmation dialog, and confirming calls the delCard endpoint. On success the card is removed
 * from the adapter's data and the list is redrawn. Network calls are tied to the host activity's
 * lifecycle and end when it is destroyed.
 */
package com.talviren.ssczlib.module.tikuan.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.TiKuanApi
import com.talviren.ssczlib.entity.UserCardList
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.dialog.TiShiQDAndQXFragment

class TiKuanCardListAdapter(data: List<UserCardList.CardListBean>?, val tiKuanActivity: TiKuanActivity) : BaseQuickAdapter<UserCardList.CardListBean, BaseViewHolder>(R.layout.s_item_yin_hang_ka, data) {
    var choiseIndex //选中的checkbox
            = 0

    override fun convert(helper: BaseViewHolder?, item: UserCardList.CardListBean?) {
        // When jo3 is present, the card's bank_code is looked up in it for the display name.
        // Without jo3, the bank name text is left as it was.
        if (TiKuanActivity.jo3 != null) {
            helper!!.setText(R.id.tvBankName, TiKuanActivity.jo3!!.getString(item!!.bank_code))
        }
        helper!!.setText(R.id.tvUserName, item!!.bank_account)
        helper.setText(R.id.tvCardNumber, item.bank_cardno)
        val ivCheckBox = helper.getView<ImageView>(R.id.ivCheckBox)
        // One is subtracted from the holder position, so choiseIndex 0 marks the row at adapter
        // position 1.
        if (helper.position - 1 == choiseIndex) {
            ivCheckBox.setImageResource(R.drawable.icon_chenbox)
        } else {
            ivCheckBox.setImageResource(R.drawable.icon_chenbox_1)
        }
        helper.getView<TextView>(R.id.tvDelete).setOnClickListener {
            //点击删除选项
            TiShiQDAndQXFragment.newInstance("确认删除当前${TiKuanActivity.jo3?.optString(item.bank_code) ?: ""}提款银行卡信息?", object : TiShiQDAndQXFragment.ClickSureCallBack {
                override fun clickSure() {
                    HttpHelper.create(TiKuanApi::class.java).delCard(item.cardid.toString())
                            .compose(RxSchedulers.io_main())
                            .compose(tiKuanActivity.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(object : BaseObserver<Any>(tiKuanActivity, false) {
                                override fun onHandlerSuccess(value: Any) {
                                    toast("删除成功")
                                    // Removes the bean bound to this row from the list, then
                                    // redraws every row.
                                    data.remove(item)
                                    notifyDataSetChanged()
                                }
                            })
                }
            }).show(tiKuanActivity.supportFragmentManager, "")
        }
    }

    fun setChoIndex(index: Int) {
        // Choosing the index that is already chosen returns without a redraw.
        if (index == this.choiseIndex) {
            return
        }
        this.choiseIndex = index
        notifyDataSetChanged()
    }

}
