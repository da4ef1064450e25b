/*
 * Runs a manual bank-transfer top-up screen in three chained network steps. `init` reads the
 * `PayTransfer` extra and `handleScend` posts its form to get an order number. `payManual` then
 * loads the receiving-account config for that order, and `initView` fills the rows, copy buttons,
 * QR code and dynamic form inputs from it, keeping `orderSn`, `channel`, `showNum` and the input
 * fields in activity state. `tiJiaoChongZhi` later validates those inputs and sends them with
 * `payFill`. Every request is disposed when the activity is destroyed.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ChongZhiApi
import com.talviren.ssczlib.entity.ChongZhiOrderSn
import com.talviren.ssczlib.entity.PayManual
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.utils.SszUserSupport
import com.talviren.ssczlib.utils.glide.GlideUtils

class RenGongActivity : CZBaseActivity() {

    companion object {
        /**
         * The extra key must match the one `init` reads back with `getSerializableExtra`, so
         * `payTransfer` has to be `Serializable`.
         */
        fun start(context: Context, payTransfer: PayTransfer) {
            val intent = Intent(context, RenGongActivity::class.java)
            intent.putExtra("payTransfer", payTransfer)
            context.startActivity(intent)
        }
    }

    /**
     * These stay empty strings unless the form config or user input sets them, and they are sent
     * as-is by `payFill`.
     */
    var orderSn: String = ""
    var channel: String =""
    var showNum: String = ""
    var money: String =""
    var realname: String = ""
    var mtime: String = ""
    var nickName: String = ""

    /**
     * These stay null when the form config has no entry with the matching name, and a null field
     * makes `tiJiaoChongZhi` skip its check.
     */
    var etMoney: EditText? = null
    var etRealname: EditText? = null
    var etTime: EditText? = null
    var etNickname: EditText? = null

    override fun layoutId(): Int {
        return R.layout.s_activity_ren_gong
    }

    override fun init() {
        var btnNext: TextView = findViewById(R.id.btnNext)
        // The submit button stays hidden until `initView` runs, so nothing can be submitted before
        // the payment config has loaded.
        btnNext.visibility = View.GONE
        var payTransfer: PayTransfer = intent.getSerializableExtra("payTransfer") as PayTransfer
        handleScend(payTransfer)
    }

    private fun handleScend(value: PayTransfer) {
       // Posts the transfer form plus the last logged-in user name and a fixed 1. The returned
       // order number is handed straight to `payManual`. On failure nothing further happens here
       // and the button stays hidden.
       HttpHelper.create(ChongZhiApi::class.java).payRouteOfRenGong(value.url,
               value.form.url,
               value.form.money,
               value.form.channel,
               value.form.showNum,
               value.form.time,
               value.form.bank,
               value.form.userId,
               value.form.sign,
               value.form.type,
               SszUserSupport.getLastLoginUserName(),
               1)
               .compose(RxSchedulers.io_main())
               .compose(bindUntilEvent(ActivityEvent.DESTROY))
               .subscribe(object : BaseObserver<ChongZhiOrderSn>() {
                   override fun onHandlerSuccess(value: ChongZhiOrderSn) {
                       payManual(value.orderSn)
                   }
               })
    }

    /**
     * Second step of the chain: loads the manual-payment details for the order number and builds
     * the screen from them.
     */
    fun payManual(orderSn: String) {
        HttpHelper.create(ChongZhiApi::class.java).payManual(orderSn)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<PayManual>(){
                    override fun onHandlerSuccess(value: PayManual) {
                        initView(value)
                    }
                })
    }

    private fun initView(value: PayManual) {
        mSetTitle(value.payConfig.name)
        var btnNext: TextView = findViewById(R.id.btnNext)
        btnNext.visibility = View.VISIBLE
        btnNext.text = "提交充值"
        // The listener captures this response, so submission uses this config's `payConfig.type`.
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tiJiaoChongZhi(value)
            }
        })

        // Each copy button puts the raw config value on the clipboard, with no label prefix,
        // whether or not its display row is shown.
        var tvFZBankName: TextView = findViewById(R.id.tvFZBankName)
        tvFZBankName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showAndCooy(value.payConfig.bankName)
            }
        })

        var tvFZBankBranch: TextView = findViewById(R.id.tvFZBankBranch)
        tvFZBankBranch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showAndCooy(value.payConfig.bankBranch)
            }
        })

        var tvFZBankAccount: TextView = findViewById(R.id.tvFZBankAccount)
        tvFZBankAccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showAndCooy(value.payConfig.bankAccount)
            }
        })

        var tvFZBankCard: TextView = findViewById(R.id.tvFZBankCard)
        tvFZBankCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showAndCooy(value.payConfig.bankCard)
            }
        })


        // Each account row is hidden when its value is missing, otherwise it shows the given label
        // prefix followed by the value.
        var tvName: TextView = findViewById(R.id.tvName)
        var llName: LinearLayout = findViewById(R.id.llName)
        setText(tvName, llName, value.payConfig.name,"")
        var tvBankName: TextView = findViewById(R.id.tvBankName)
        var llBankName: LinearLayout = findViewById(R.id.llBankName)
        setText(tvBankName, llBankName, value.payConfig.bankName,"银行：")
        var tvBankBranch: TextView = findViewById(R.id.tvBankBranch)
        var llBankBranch: LinearLayout = findViewById(R.id.llBankBranch)
        setText(tvBankBranch, llBankBranch, value.payConfig.bankBranch,"支行：")
        var tvBankAccount: TextView = findViewById(R.id.tvBankAccount)
        var llBankAccount: LinearLayout = findViewById(R.id.llBankAccount)
        setText(tvBankAccount, llBankAccount, value.payConfig.bankAccount,"收款人：")
        var tvBankCard: TextView = findViewById(R.id.tvBankCard)
        var llBankCard: LinearLayout = findViewById(R.id.llBankCard)
        setText(tvBankCard, llBankCard, value.payConfig.bankCard,"账号：")
        var tvRemark: TextView = findViewById(R.id.tvRemark)
        // The remark has no container, so an empty remark only skips setting the text; the view
        // itself is never hidden here.
        setText(tvRemark,null, value.payConfig.remark,"")
        var ivQrCode: ImageView = findViewById(R.id.ivQrCode)
        // Without a QR code URL, nothing is loaded into the image and it gets no click handler
        // that opens the full-size viewer.
        if(!TextUtils.isEmpty(value.payConfig.qrCode)) {
            GlideUtils.setDengBiLi(this, value.payConfig.qrCode,ivQrCode)
            ivQrCode.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    ShowBigImgActivity.start(this@RenGongActivity,value.payConfig.qrCode)
                }
            })
        }


        // Each config entry appends one inflated row to the deposit-info container, in list order.
        if(value.formConfig!=null && !value.formConfig.isEmpty()) {
            for (bean in value.formConfig) {
                // These three values are captured even for hidden entries, so hidden fields are
                // still submitted. With duplicate names, the last entry wins.
                when (bean.name) {
                    "orderSn" -> orderSn = bean.value
                    "channel" -> channel = bean.value
                    "showNum" -> showNum = bean.value
                }
                // The order number row is read-only and shows title and value joined, for example
                // title "订单号：" and value "A1" give "订单号：A1".
                if (bean.name == "orderSn") {
                    var inflate = layoutInflater.inflate(R.layout.s_cz_rengong_order, null)
                    findViewById<LinearLayout>(R.id.llCunKuanXinXi).addView(inflate)
                    var textOrderSn: TextView = inflate.findViewById(R.id.tvOrderSn)
                    textOrderSn.text = bean.title + bean.value
                    if (bean.type.equals("hidden")) {
                        inflate.visibility = View.GONE
                    }
                } else {
                    var inflateItem = layoutInflater.inflate(R.layout.s_cz_rengong_item, null)
                    findViewById<LinearLayout>(R.id.llCunKuanXinXi).addView(inflateItem)
                    // Only these four names are bound to input fields for submission. Other
                    // entries are displayed but their text is never sent.
                    when (bean.name) {
                        "money" -> etMoney = inflateItem.findViewById(R.id.tvValue)
                        "realname" -> etRealname = inflateItem.findViewById(R.id.tvValue)
                        "time" -> etTime = inflateItem.findViewById(R.id.tvValue)
                        "nickname" -> etNickname = inflateItem.findViewById(R.id.tvValue)
                    }
                    var itemTitle: TextView = inflateItem.findViewById(R.id.tvItemName)
                    itemTitle.text = bean.title
                    var itemValue: TextView = inflateItem.findViewById(R.id.tvValue)
                    // The input is prefilled with the server value, so a hidden row still submits
                    // that value.
                    itemValue.text = bean.value
                    if (bean.type.equals("hidden")) {
                        inflateItem.visibility = View.GONE
                    }
                }
            }

        }

    }

    /**
     * Checks money, real name, time and then nickname in that order, and stops at the first empty
     * one with a toast. Only the nickname check looks at visibility, so a hidden money, name or
     * time row with an empty value still blocks submission.
     */
    private fun tiJiaoChongZhi(value: PayManual) {
        etMoney?.let {
            // Inside `let` the field is non-null, so this is the entered text rather than the
            // string "null".
            money = etMoney?.text.toString()
            if (TextUtils.isEmpty(money)) {
                toast("请输入充值金额")
                return
            }
        }
        etRealname?.let {
            realname = etRealname?.text.toString()
            if (TextUtils.isEmpty(realname)) {
                toast("请输入真实姓名")
                return
            }
        }
        etTime?.let {
            mtime = etTime?.text.toString()
            if (TextUtils.isEmpty(mtime)) {
                toast("请输入充值时间")
                return
            }
        }
        etNickname?.let {
            if(etNickname?.isShown == true) { // its row is hidden when the form does not ask for it
                nickName = etNickname?.text.toString()
                if (TextUtils.isEmpty(nickName)) {
                    toast("请输入支付宝昵称")
                    return
                }
            }
        }


        // Sends the captured order fields, the entered values and the config type. On success it
        // toasts and closes the screen.
        HttpHelper.create(ChongZhiApi::class.java).payFill(orderSn,money,channel,showNum,realname,mtime,value.payConfig.type,nickName)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>(this,false){
                    override fun onHandlerSuccess(value: Any) {
                        toast("订单提交成功")
                        finish()
                    }
                })

    }

    /**
     * Treats null, empty or the literal string "null" as missing and hides the container.
     * Otherwise it shows the container and sets prefix plus text, for example "银行：" and "ABC"
     * become "银行：ABC". With a null container only the text is set.
     */
    private fun setText(tvName: TextView?, llName: LinearLayout?,text: String?,name:String) {
        if(text == null || TextUtils.isEmpty(text) || "null" == text || "" == text  ) {
            llName?.visibility = View.GONE
        } else {
            llName?.visibility = View.VISIBLE
            tvName!!.text = name + text
        }
    }

    /**
     * Copies the content as plain text to the system clipboard and echoes it back in a toast.
     */
    private fun showAndCooy(content: String) {
        //获取剪贴板管理器：
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", content)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        toast("成功复制：$content")
    }
}
