/*
 * Collects a new withdrawal bank card and submits it to the addCard endpoint. The fields are bank,
 * holder name, card number and, for the "other bank" entry, a typed bank name. The bank comes from
 * TiKuanActivity.bankList at the index shared through BankListDialogFragment.selectorIndex. The
 * child bank list dialog works with that index through the tvBank and rlOtherBank views it
 * receives. The success callback must be supplied through newInstance before the dialog is shown.
 * After a successful add the callback is invoked and the dialog closes.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.TiKuanApi
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import kotlinx.android.synthetic.main.s_dialog_add_bank_card.*

/**
 * 添加银行卡
 */
class AddBankCardDialogFragment : DialogFragment() {
    // Set only by newInstance. Reading this lateinit before it is set throws.
    private lateinit var chengGongCallBack: TianJiaChengGongCallBack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_add_bank_card, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismiss() // recreated by the system, without what newInstance handed it
        // Shows the currently selected bank from the shared index. An index outside bankList would
        // throw here.
        tvBank.text = TiKuanActivity.bankList[BankListDialogFragment.selectorIndex].bankName
        tvBank.setOnClickListener {
            BankListDialogFragment.getInstance(tvBank, rlOtherBank).show(childFragmentManager, "")
        }
        btnQueDing.setOnClickListener {
            handleClickSure()
        }
        btnQuXiao.setOnClickListener {
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }


    companion object {
        fun newInstance(chengGongCallBack: TianJiaChengGongCallBack): AddBankCardDialogFragment {
            val fragment = AddBankCardDialogFragment()
            fragment.chengGongCallBack = chengGongCallBack
            return fragment
        }
    }


    /**
     * 点击确认按钮，添加银行卡
     */
    @SuppressLint("CheckResult")
    private fun handleClickSure() {
        val bankNameAndCode = TiKuanActivity.bankList[BankListDialogFragment.selectorIndex]
        var bankCode = bankNameAndCode.bankCode
        var bankName: String
        // The "other bank" entry, matched by its name or by code -1, takes its name from the typed
        // field instead of the list.
        if ("其他银行" == bankNameAndCode.bankName || "-1" == bankNameAndCode.bankCode) {
            bankName = tvKaiHuBank.text.toString()
        } else {
            bankName = bankNameAndCode.bankName
        }
        val username = draw_money_tv_name_people.text.toString()
        val number = draw_money_card_number.text.toString()
        // Checks run in this order: card number, holder name, bank name. The first one that is
        // blank after trimming shows a toast and stops the submit.
        if (TextUtils.isEmpty(number.trim())) {
            ToastUtils.showToast("请输入银行卡号")
            return
        }

        if (TextUtils.isEmpty(username.trim())) {
            ToastUtils.showToast("请输入持卡人姓名")
            return
        }

        if (TextUtils.isEmpty(bankName.trim())) {
            ToastUtils.showToast("请输入开户行名称")
            return
        }

        HttpHelper.create(TiKuanApi::class.java).addCard(bankCode, username, number, bankName)
                .compose(RxSchedulers.io_main())
                .compose((activity as TiKuanActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>(context!!, false) {
                    override fun onHandlerSuccess(value: Any) {
                        toast("添加成功!")
                        chengGongCallBack.chengGong()
                        dismiss()
                    }

                })
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Width is 95% of the screen width, so 1080 px gives 1026 px. Height wraps the
            // content.
            dialog.window.setLayout((metrics.widthPixels * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 添加完成之后的回调
     */
    interface TianJiaChengGongCallBack {
        fun chengGong()
    }
}
