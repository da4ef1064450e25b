/*
 * Runs the ssczlib login and sign-up form: one layout whose signUp flag switches the labels and
 * shows a second password field. Both static entry points call logout before opening the screen.
 * The screen fetches a captcha token when it opens and on each tap of the picture. submit sends
 * the name, password, typed code and that token to either the login or the sign-up call. On
 * success it stores the session and returns RESULT_OK; on an error it fetches a new captcha.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.AccountApi
import com.talviren.ssczlib.entity.LoginReq
import com.talviren.ssczlib.entity.SszUser
import com.talviren.ssczlib.entity.VerificationCodeResp
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.utils.SszUserSupport
import com.talviren.ssczlib.utils.glide.GlideUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_activity_login.*

/**
 * Logging in to the ssczlib program, or signing up: a name, a password (twice to sign up) and the captcha
 * that the picToken names. The answer's sid is kept by [SszUserSupport]. Opening the screen logs the current user out.
 */
class LoginActivity : BaseActivity() {
    companion object {
        /** The captcha picture of a picToken. */
        const val CAPTCHA_URL = "https://web.api.example/api/lottery/user/picImage?picToken="

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
         */
        fun start(context: Context) {
            logout()
            context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * There is no new-task flag here, because Android delivers a result only to a caller in
         * the same task.
         */
        fun startActivityForResult(activity: Activity, requestCode: Int) {
            logout()
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }

        /** Ends the session on the server (the call still carries the sid), then forgets it. */
        private fun logout() {
            // With no stored sid there is nothing to end, so no request is made.
            if (!SszUserSupport.isLogin()) return
            // This request is not bound to any lifecycle, and it starts before the screen opens,
            // so the sid may still be stored while the form is shown. Both the success and the
            // error path clear it.
            HttpHelper.create(AccountApi::class.java).ssLogout()
                    .compose(RxSchedulers.io_main())
                    .subscribe({ SszUserSupport.doLoginOut() }, { SszUserSupport.doLoginOut() })
        }
    }

    // This stays empty until a captcha answer arrives and is cleared on each new request, so
    // submit refuses to send without a current token.
    private var picToken = ""
    private var signUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_login)
        tvTitle007.text = "登录"
        ivBack007.click { finish() }
        // The name stored at the last successful login or sign-up is prefilled ("" before the
        // first).
        etUsername.setText(SszUserSupport.getLastLoginUserName())
        ivCode.click { getCode() }
        // Switching modes changes only the labels and the second password field; the typed name,
        // password and code are kept.
        tvToggle.click {
            signUp = !signUp
            tvTitle007.text = if (signUp) "注册" else "登录"
            // The button copies the title, so it always reads the same word as the header.
            btnLogin.text = tvTitle007.text
            tvToggle.text = if (signUp) "已有账号，去登录" else "没有账号，去注册"
            etPassword2.visibility = if (signUp) View.VISIBLE else View.GONE
        }
        btnLogin.click { submit() }
        getCode()
    }

    private fun getCode() {
        // The token is cleared first, so if this request fails, submit keeps refusing rather than
        // reusing the old token.
        picToken = ""
        HttpHelper.create(AccountApi::class.java).getPicToken()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<VerificationCodeResp>() {
                    override fun onHandlerSuccess(value: VerificationCodeResp) {
                        picToken = value.picToken
                        // The picture URL is CAPTCHA_URL followed by the token. The default banner
                        // drawable is shown while loading and on error.
                        GlideUtils.setImage(this@LoginActivity, CAPTCHA_URL + picToken, ivCode, R.drawable.ic_banner_default, R.drawable.ic_banner_default)
                    }
                })
    }

    private fun submit() {
        // The name and code are trimmed but the password is not. The checks run in order, so only
        // the first missing field is reported: an empty name and an empty password report just the
        // name.
        val req = LoginReq(etUsername.text.toString().trim(), etPassword.text.toString(), etCode.text.toString().trim(), picToken)
        when {
            req.username.isEmpty() -> toast("请输入用户名")
            req.password.isEmpty() -> toast("请输入密码")
            req.imgCode.isEmpty() || picToken.isEmpty() -> toast("请输入验证码")
            else -> {
                // Sign-up also sends the second password as typed, with no local match check.
                // Login sends name, password, code and token.
                val api = HttpHelper.create(AccountApi::class.java)
                (if (signUp) api.ssSignUp(req.username, req.password, etPassword2.text.toString(), req.imgCode, req.picToken)
                else api.ssLogin(req.username, req.password, req.imgCode, req.picToken))
                        .compose(RxSchedulers.io_main())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(object : BaseObserver<SszUser>(this, true) {
                            override fun onHandlerSuccess(value: SszUser) {
                                // The name saved is the trimmed one from the request, not one from
                                // the answer, and the next open prefills it.
                                SszUserSupport.addLoginData(value, req.username)
                                toast(if (signUp) "注册成功" else "登录成功")
                                // RESULT_OK matters only to callers that opened this screen
                                // through startActivityForResult.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            override fun onHandlerError(code: Int, msg: String) {
                                super.onHandlerError(code, msg)
                                // A new captcha is fetched after every server error, so a retry
                                // has to use the new code.
                                getCode()
                            }
                        })
            }
        }
    }
}
