/*
 * Runs the withdrawal screen: a list of the user's cards under a header that holds the balance,
 * the PIN fields, the amount field and the add-card button. onCreate wires the header and starts
 * two requests. The balance request only fills a header label. The bank-items answer is parsed
 * into the companion's jo3 and bankList, and only then are the cards loaded, so an empty bankList
 * means that answer has not arrived yet. Every request is bound to the activity's destroy event.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ChongZhiApi
import com.talviren.ssczlib.api.TiKuanApi
import com.talviren.ssczlib.entity.BankNameAndCode
import com.talviren.ssczlib.entity.ChongZhiYuE
import com.talviren.ssczlib.entity.UserCardList
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.tikuan.adapter.TiKuanCardListAdapter
import com.talviren.ssczlib.module.tikuan.dialog.AddBankCardDialogFragment
import com.talviren.ssczlib.module.tikuan.dialog.InputPwdDialog
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_activity_ti_kuan.*

import org.json.JSONObject

/**
 * Withdrawing: the balance, the withdrawal PIN, the amount and the cards (tap one to choose it, add or delete cards);
 * the PIN dialog sends the withdrawal. Bank names by code come from the server's bank items ([jo3], [bankList]).
 */
class TiKuanActivity : BaseActivity() {
    /**
     * These live in the companion, so they outlast this screen and can be read without an
     * instance. Only the bank-items answer sets them, and bankList stays empty until then.
     */
    companion object {
        var jo3: JSONObject? = null
        var bankList: List<BankNameAndCode> = ArrayList()
    }

    /**
     * This list backs cardAdapter directly, so loadCards refills this same instance and notifies
     * the adapter instead of replacing it.
     */
    private val cards = ArrayList<UserCardList.CardListBean>()
    private lateinit var cardAdapter: TiKuanCardListAdapter
    private lateinit var header: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_ti_kuan)
        tvTitle007.text = "提款"
        ivBack007.click { finish() }
        rvCards.layoutManager = LinearLayoutManager(this)
        // The header is inflated with rvCards as parent but not attached, so the recycler's layout
        // params apply; the adapter then places it as its header.
        header = layoutInflater.inflate(R.layout.s_header_ti_kuan, rvCards, false)
        cardAdapter = TiKuanCardListAdapter(cards, this)
        cardAdapter.addHeaderView(header)
        // Tapping a row only marks it as chosen; the withdraw button reads that choice back
        // through choiseIndex.
        cardAdapter.setOnItemClickListener { _, _, position -> cardAdapter.setChoIndex(position) }
        rvCards.adapter = cardAdapter
        header.findViewById<View>(R.id.tvSetPin).click { setPin() }
        header.findViewById<View>(R.id.tvAddCard).click {
            // While the bank items are still loading, or after that request has failed, the
            // add-card dialog is not opened and a toast is shown instead.
            if (bankList.isEmpty()) return@click toast("数据请求中，请稍后")
            AddBankCardDialogFragment.newInstance(object : AddBankCardDialogFragment.TianJiaChengGongCallBack {
                // After a card is added, the list is fetched again from the server rather than
                // updated locally.
                override fun chengGong() = loadCards()
            }).show(supportFragmentManager, "card")
        }
        btnTiKuan.click {
            val money = header.findViewById<EditText>(R.id.etMoney).text.toString().trim()
            // The checks run in order and stop at the first failure: no cards first, then an empty
            // amount. The amount is trimmed, so " 100 " is sent as "100".
            when {
                cards.isEmpty() -> toast("请先添加银行卡")
                money.isEmpty() -> toast("请输入提款金额")
                else -> InputPwdDialog.getInstance(money, cards[cardAdapter.choiseIndex].cardid.toString()).show(supportFragmentManager, "pin")
            }
        }
        // The balance is only displayed; nothing else on the screen waits for it.
        HttpHelper.create(ChongZhiApi::class.java).getYuE().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ChongZhiYuE>() {
                    override fun onHandlerSuccess(value: ChongZhiYuE) {
                        header.findViewById<TextView>(R.id.tvYuE).text = "余额：${value.balance}"
                    }
                })
        // The raw body is parsed by hand: data.bankItems[0] is an object keyed by bank code with
        // the name as value, so {"A1":"Bank A"} becomes BankNameAndCode("Bank A", "A1"). An
        // exception thrown while parsing inside this success lambda is routed by RxJava to the
        // error lambda, so it shows the same failure toast.
        HttpHelper.create(TiKuanApi::class.java).getBanlItems().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ body ->
                    val items = JSONObject(body.string()).getJSONObject("data").getJSONArray("bankItems").getJSONObject(0)
                    jo3 = items
                    bankList = items.keys().asSequence().map { BankNameAndCode(items.getString(it), it) }.toList()
                    // Cards are loaded only after jo3 and bankList are set. If this request fails,
                    // the card list is never loaded.
                    loadCards()
                }, { toast("网络连接失败，\n请稍后重试") })
    }

    private fun loadCards() {
        HttpHelper.create(TiKuanApi::class.java).getCardList().compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<UserCardList>() {
                    override fun onHandlerSuccess(value: UserCardList) {
                        // Clearing and then refilling keeps the adapter's list instance. An empty
                        // answer leaves no cards, and the withdraw button then asks for a card
                        // first.
                        cards.clear()
                        cards.addAll(value.cardList)
                        cardAdapter.notifyDataSetChanged()
                    }
                })
    }

    /** Sets the withdrawal PIN from the two fields (the server checks them). */
    private fun setPin() {
        // Both PIN fields are sent exactly as typed, untrimmed, unlike the amount.
        HttpHelper.create(TiKuanApi::class.java).setDrawMoneyPwd(header.findViewById<EditText>(R.id.etPin1).text.toString(), header.findViewById<EditText>(R.id.etPin2).text.toString())
                .compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>(this, true) {
                    override fun onHandlerSuccess(value: Any) = toast("设置成功")
                })
    }
}
