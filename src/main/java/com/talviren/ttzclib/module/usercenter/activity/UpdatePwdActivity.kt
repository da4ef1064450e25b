/*
 * Runs the change-password screen for the logged-in user, whose name it shows. A throttled button
 * runs local checks on the old, new and repeated passwords, then sends all three to the server and
 * closes on success. Validation must pass before doUpdate is called.
 */
package com.talviren.ttzclib.module.usercenter.activity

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
import com.talviren.ttzclib.module.usercenter.util.PasswordInputFilter

import kotlinx.android.synthetic.main.activity_update_pwd.*

import java.util.concurrent.TimeUnit

class UpdatePwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_pwd)
        initUI()
    }

    private fun initUI() {
        // The username is read once when the screen is created.
        tvUserName.text = UserAccountSupport.userName
        val filter = PasswordInputFilter()
        val filters = arrayOf(filter)
        etUserPwdOld.filters = filters
        etUserPwd.filters = filters
        etUserPwdRep.filters = filters
        // throttleFirst ignores taps within 2 seconds of an accepted one, which stops duplicate
        // update requests from quick double taps.
        RxView.clicks(btnAction).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    val msg = validate()
                    if (StringUtils.isNotEmpty(msg)) {
                        toast(msg)
                        return@subscribe
                    }
                    doUpdate()
                }
    }

    private fun doUpdate() {
        // All three raw field values are sent, the repeat included, in the order old, new, repeat.
        HttpHelper.create(AccountApi::class.java).ttUpdatePwd(
                etUserPwdOld.text.toString(),
                etUserPwd.text.toString(),
                etUserPwdRep.text.toString()
        ).compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>() {
                    // Only the success path is handled here; errors go to BaseObserver's default
                    // handling and the screen stays open.
                    override fun onHandlerSuccess(value: Any) {
                        toast("修改成功")
                        onBackPressed()
                    }
                })
    }

    /**
     * The first failing rule wins: old password length 6–20, new password length 6–20, repeat
     * equals new, new differs from old. For example, old "abc123" with new and repeat "abc123"
     * passes the first three checks and fails the last.
     */
    private fun validate(): String {
        var msg = ""
        when {
            6 > etUserPwdOld.text.toString().length || 20 < etUserPwdOld.text.toString().length -> msg = "请输入旧密码"
            6 > etUserPwd.text.toString().length || 20 < etUserPwd.text.toString().length -> msg = "请输入正确格式的密码"
            etUserPwdRep.text.toString() != etUserPwd.text.toString() -> msg = "两次密码输入不一致"
            etUserPwdOld.text.toString() == etUserPwd.text.toString() -> msg = "旧密码不能和新密码相同"
        }
        return msg
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UpdatePwdActivity::class.java)
            context.startActivity(intent)
        }
    }
}
