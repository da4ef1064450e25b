/*
 * Changes a six-digit withdrawal password. A button click is throttled, then checked by validate,
 * which returns either the first rule broken or an empty string. If nothing is broken, doUpdate
 * sends the old, new and repeated passwords and closes the screen on success. The companion start
 * sends users who have no withdrawal password to a different activity instead.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyPassWordActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_update_withdrawal_pwd.*

class UpdateWithdrawalPwdActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_withdrawal_pwd)
        initUI()
    }

    // The Disposable from subscribe is not kept, and this annotation silences the lint warning
    // about it.
    @SuppressLint("CheckResult")
    private fun initUI() {
        tvUserName.text = UserAccountSupport.userName

        // Only the first click in each two-second window passes, so clicks at 0s, 1s and 2.5s
        // trigger validation at 0s and 2.5s.
        RxView.clicks(btnAction).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            val errorTip = validate()
            // An empty message means every rule passed.
            if (StringUtils.isNotEmpty(errorTip)) {
                toast(errorTip)
                return@subscribe
            }
            doUpdate()

        }

    }

    @SuppressLint("CheckResult")
    private fun doUpdate() {
        // All three fields are sent, including the repeat, even though validate has already
        // matched it with the new password.
        HttpHelper.create(AccountApi::class.java)
                .updateWithdrawalPwd(etWithdrawalPwdOld.text.toString(), etWithdrawalPwd.text.toString(), etWithdrawalPwdRep.text.toString())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>() {
                    override fun onHandlerSuccess(t: Any) {
                        toast("修改成功")
                        onBackPressed()
                    }
                })
    }

    // The checks run in order and the first failure wins. For example, a five-character old
    // password is reported even if the new passwords also differ. Only lengths are counted, not
    // which characters are used.
    private fun validate(): String {
        return when {
            etWithdrawalPwdOld.text.toString().length != 6 -> "请输入6位旧密码"
            etWithdrawalPwd.text.toString().length != 6 -> "请输入6位新密码"
            etWithdrawalPwd.text.toString() != etWithdrawalPwdRep.text.toString() -> {
                "两次密码输入不一致"
            }
            // This check is reached only when both lengths are six and the repeat matches.
            etWithdrawalPwdOld.text.toString() == etWithdrawalPwd.text.toString() -> "旧密码不能和新密码相同"
            else -> ""
        }
    }


    companion object {
        fun start(context: Context) {
            // The edit screen needs an existing password, so users without one are routed to set
            // it first.
            if (UserAccountSupport.isSetWithdrawalPwd()) {
                val intent = Intent(context, UpdateWithdrawalPwdActivity::class.java)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, DrawMoneyPassWordActivity::class.java)
                context.startActivity(intent)
            }
        }

    }
}
