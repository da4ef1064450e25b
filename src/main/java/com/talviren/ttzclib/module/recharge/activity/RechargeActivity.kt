/*
 * The pay-way reply fills ways, in a fixed order, with the names of ways whose channel list is
 * non-empty. It fills channels with each way's list. Picking a way in the grid loads its channels
 * into the list, and tapping a channel sets channel, which next reads. A transfer opens
 * YGTDActivity with the channel. Other ways request a payment page and show it in the page
 * WebView, which the back key hides first.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean
import com.talviren.ttzclib.entity.rechargebeans.PayUrlBean
import com.talviren.ttzclib.entity.rechargebeans.RechargeWayBean
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.recharge.adapters.PayWayGvAdapter
import com.talviren.ttzclib.module.recharge.adapters.PayWayLvAdapter
import com.talviren.ttzclib.module.recharge.api.RechargeApi
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * Depositing: a way (WeChat, Alipay, QQ, online banking, bank transfer), one of its channels and an amount.
 * An online channel pays on the page that thirdPay hands back; a transfer goes on in [YGTDActivity].
 */
class RechargeActivity : BaseActivity() {
    companion object {
        /**
         * next compares the selected way with this name to send a transfer offline without asking
         * for an amount.
         */
        const val WAY_TRANSFER = "银行转账"

        fun start(context: Context) = context.startActivity(Intent(context, RechargeActivity::class.java))
    }

    private val ways = ArrayList<String>()
    // Keyed by way name. It holds exactly the ways listed in ways, so a lookup by a listed way
    // finds its list.
    private val channels = HashMap<String, List<BaseRechargeBean>>()
    // Index into ways of the way on screen.
    private var way = 0
    // Null until a channel is tapped, and reset on every way change.
    private var channel: BaseRechargeBean? = null
    private val channelAdapter = PayWayLvAdapter { bean, _ -> channel = bean }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        tvTitle_007.text = "充值"
        iv_back_title_007.click { finish() }
        lv_pay_way.adapter = channelAdapter
        btn_recharge_next.click { next() }
        HttpHelper.create(RechargeApi::class.java).getPayWay()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<RechargeWayBean>(this) {
                    override fun onHandlerSuccess(value: RechargeWayBean) {
                        // Only non-null, non-empty lists count. For example, with just alipay_h5
                        // and yinhang filled, ways becomes [支付宝, 银行转账].
                        listOf("微信" to value.weixin_h5, "支付宝" to value.alipay_h5, "QQ" to value.qq_h5, "在线网银" to value.union_h5, WAY_TRANSFER to value.yinhang)
                                .forEach { if (!it.second.isNullOrEmpty()) { ways.add(it.first); channels[it.first] = it.second } }
                        gv_pay_way.adapter = PayWayGvAdapter(ways) { showWay(it) }
                        // With no ways at all, the channel list stays empty, and next only asks
                        // for a channel.
                        if (ways.isNotEmpty()) showWay(0)
                    }
                })
    }

    private fun showWay(index: Int) {
        way = index
        // Clearing the choice makes the user pick a channel of the new way before next goes on.
        channel = null
        // The !! holds because ways and channels are filled together. The list is copied before it
        // reaches the adapter.
        channelAdapter.update(ArrayList(channels[ways[index]]!!))
    }

    private fun next() {
        val bean = channel
        val money = et_recharge_money.text.toString().trim()
        // Checks run in order: a channel first, then whether the way is a transfer, then the
        // amount.
        if (bean == null) {
            ToastUtils.showToast("请选择充值通道")
        } else if (ways[way] == WAY_TRANSFER) {
            YGTDActivity.start(this, bean)
        } else if (money.isEmpty()) {
            ToastUtils.showToast("请输入充值金额")
        } else {
            // The amount is sent as typed, only trimmed. The channel's url and id choose where the
            // payment goes.
            HttpHelper.create(RechargeApi::class.java).thirdPay(bean.url, bean.id, money)
                    .compose(RxSchedulers.io_main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : BaseObserver<PayUrlBean>(this) {
                        override fun onHandlerSuccess(value: PayUrlBean) {
                            // The returned page covers the form until back is pressed.
                            wv_pay.visibility = View.VISIBLE
                            wv_pay.loadUrl(value.url)
                        }
                    })
        }
    }

    override fun onBackPressed() {
        // Back first hides a shown payment page. Only when the page is hidden does back leave the
        // screen.
        if (wv_pay.visibility == View.VISIBLE) wv_pay.visibility = View.GONE else super.onBackPressed()
    }
}
