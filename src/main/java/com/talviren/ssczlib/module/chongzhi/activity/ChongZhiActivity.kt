/*
 * Builds the recharge screen in init. The header (balance, amount field, kinds of channel) is
 * added to the channel list's adapter, and three requests fill it in; each request stops when the
 * activity is destroyed. options is the list the adapter shows, and qieHuanTongDao swaps its
 * contents when a kind is picked. Next runs transfer with no bank. When the server answers with
 * banks, the dialog's choice runs transfer again with that bank's title, and that second answer
 * opens the pay screen.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ChongZhiApi
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.entity.ChongZhiYuE
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.chongzhi.adapter.CZTongDaoAdapter
import com.talviren.ssczlib.module.chongzhi.dialog.XuanZeYinHangDialog
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_activity_chong_zhi.*

/**
 * Recharging: the balance, the amount (a grid of presets or typed), the kinds of channel and the channels of the
 * kind chosen. The transfer that the server opens goes on in [NormalPayActivity] (online) or [RenGongActivity]
 * (form type "manual"), after the bank dialog when it lists banks.
 */
class ChongZhiActivity : CZBaseActivity() {
    // Header of the channel list. The balance, kinds and amount views are found through it, not
    // through the activity layout.
    lateinit var headerView: View
    lateinit var etJine: EditText
    // This list is shared with channelAdapter, so clearing and refilling it changes what the list
    // shows.
    private val options = ArrayList<ChongZhiChannels.ChannelsBean.OptionsBean>()
    private val channelAdapter = CZTongDaoAdapter(options)

    override fun layoutId(): Int = R.layout.s_activity_chong_zhi

    override fun init() {
        mSetTitle("充值")
        rvTongDao.layoutManager = LinearLayoutManager(this)
        headerView = layoutInflater.inflate(R.layout.s_header_chong_zhi, rvTongDao, false)
        etJine = headerView.findViewById(R.id.etJine)
        channelAdapter.addHeaderView(headerView)
        // A row click only marks that channel as chosen; the request waits for the Next button.
        channelAdapter.setOnItemClickListener { _, _, position -> channelAdapter.setChoIndex(position) }
        rvTongDao.adapter = channelAdapter
        // An empty bank makes this the first request, whose answer may list banks to choose from.
        btnNext.click { transfer("") }
        val api = HttpHelper.create(ChongZhiApi::class.java)
        api.getYuE().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ChongZhiYuE>() {
                    override fun onHandlerSuccess(value: ChongZhiYuE) {
                        headerView.findViewById<TextView>(R.id.tvYuE).text = "余额：${value.balance}"
                    }
                })
        api.getPayAmount().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(PayAmountObserver(this))
        api.getPayChannels().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ChongZhiChannels>() {
                    override fun onHandlerSuccess(value: ChongZhiChannels) {
                        val kinds = headerView.findViewById<RadioGroup>(R.id.rgKinds)
                        // One radio button is added per kind, in the server's order. Clicking one
                        // switches the channel list through TongDaoClickListener.
                        value.channels.forEach {
                            val kind = RadioButton(this@ChongZhiActivity)
                            kind.text = it.name
                            kind.setOnClickListener(TongDaoClickListener(it, this@ChongZhiActivity, kinds))
                            kinds.addView(kind)
                        }
                        // The first kind is checked and shown by default. With no kinds, options
                        // stays empty and Next only shows a toast.
                        if (value.channels.isNotEmpty()) {
                            (kinds.getChildAt(0) as RadioButton).isChecked = true
                            qieHuanTongDao(value.channels[0])
                        }
                    }
                })
    }

    /** Shows the channels of a kind, the first one chosen. */
    fun qieHuanTongDao(channelsBean: ChongZhiChannels.ChannelsBean) {
        options.clear()
        options.addAll(channelsBean.options)
        // Marks the first channel of the new kind as chosen; transfer reads the choice back
        // through choiseIndex.
        channelAdapter.setChoIndex(0)
    }

    private fun transfer(bank: String) {
        val money = etJine.text.toString().trim()
        // A blank or spaces-only amount shows a toast and sends no request. Otherwise the trimmed
        // text is sent as typed, without parsing.
        if (money.isEmpty()) return toast("请输入充值金额")
        if (options.isEmpty()) return toast("请选择充值通道")
        // choiseIndex is used directly as an index into options, so it must stay within the
        // current kind's list.
        val option = options[channelAdapter.choiseIndex]
        HttpHelper.create(ChongZhiApi::class.java).payTransfer(money, option.showNum, option.channel, bank)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<PayTransfer>(this, true) {
                    override fun onHandlerSuccess(value: PayTransfer) {
                        when {
                            // Banks are offered only on the first call, when bank is empty. The
                            // repeated call with a chosen bank skips this branch even if banks
                            // come back again.
                            bank.isEmpty() && !value.banks.isNullOrEmpty() -> XuanZeYinHangDialog.newInstance(value.banks, object : XuanZeYinHangDialog.ClickSureCallBack {
                                override fun clickCallBack(selectBank: PayTransfer.BanksBean) = transfer(selectBank.title)
                            }).show(supportFragmentManager, "bank")
                            // Otherwise, a form of type manual goes to RenGongActivity and any
                            // other type goes to NormalPayActivity; both receive the whole answer.
                            value.form.type == "manual" -> RenGongActivity.start(this@ChongZhiActivity, value)
                            else -> NormalPayActivity.start(this@ChongZhiActivity, value)
                        }
                    }
                })
    }
}
