/*
 * Runs the sign-up screen: it fetches a captcha image on open, checks the form locally, then sends
 * the registration and returns RESULT_OK to the caller on success. getCode stores the server's
 * captcha response in mVerificationCode, the image click reloads it, and the register button needs
 * that field to be non-null before doRegister runs. Both network calls are bound to the DESTROY
 * event, so their callbacks stop once the screen is destroyed.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar

import cn.jpush.android.api.JPushInterface

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.closeKeyboard
import com.talviren.commonlib.kotlin.getAppMetaData
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.account.VerificationCodeResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.usercenter.util.PasswordInputFilter
import com.talviren.ttzclib.utils.SPUtils
import com.talviren.ttzclib.utils.glide.GlideUtils

import kotlinx.android.synthetic.main.activity_sign_up.*

import java.util.concurrent.TimeUnit

class SignUpActivity : BaseActivity() {

    companion object {
        /**
         * The caller's onActivityResult gets RESULT_OK only when registration succeeds, because
         * doRegister sets it just before closing.
         */
        fun startActivityForResult(context: Activity, requestCode: Int) {
            val intent = Intent(context, SignUpActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Holds the current captcha response, whose id goes out with the sign-up request. It is null
     * while a fetch is in flight or after a fetch fails, and the register button refuses to submit
     * in that state.
     */
    private var mVerificationCode: VerificationCodeResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        getCode()
        initUI()
    }

    private fun getCode() {
        // Cleared before the request so an old captcha id can't be submitted while the new image
        // loads, or after the new fetch fails.
        mVerificationCode = null
        HttpHelper.create(AccountApi::class.java).getVerificationCode()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<VerificationCodeResp>() {
                    override fun onHandlerSuccess(value: VerificationCodeResp) {
                        mVerificationCode = value
                        // The image loads into ivCode, and progressBar is handed along with it.
                        GlideUtils.setVerificationImage(this@SignUpActivity, value.url, ivCode, progressBar)
                    }

                    override fun onHandlerError(code: Int, msg: String) {
                        super.onHandlerError(code, msg)
                        // On failure the spinner is hidden and the field stays null, so the user
                        // must tap the image to retry before registering.
                        ivCode.setBackgroundResource(android.R.color.transparent)
                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ivCode.setBackgroundResource(android.R.color.transparent)
                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        // The clickable span covers the whole bracketed title, from 0 to its length, so any tap on
        // it opens the agreement screen.
        val spannableString = SpannableString("《法律声明》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View?) {
                UserAgreementActivity.start(this@SignUpActivity)
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                // Restyles the link in the primary colour with no underline, instead of the
                // default link look.
                ds?.color = ContextCompat.getColor(this@SignUpActivity, R.color.t_colorPrimary)
                ds?.isUnderlineText = false
                ds?.clearShadowLayer()
            }
        }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvProtocol.text = "我已年满18周岁，并且同意接受"
        tvProtocol.append(spannableString)
        // Without LinkMovementMethod the ClickableSpan gets no taps. The transparent highlight
        // hides the press colour.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)

        val spanToLogin = SpannableString("去登录")
        spanToLogin.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.t_colorPrimary)), 0, spanToLogin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanToLogin.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping "go to login" just closes this screen, returning to whatever started it.
                onBackPressed()
            }
        }, 0, spanToLogin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvToLogin.text = "我已经有账号，"
        tvToLogin.append(spanToLogin)
        tvToLogin.movementMethod = LinkMovementMethod.getInstance()

        btnDoRegister.click {
            val msg = validate()
            // validate returns an empty string when every check passes, otherwise the first
            // failing message.
            if (StringUtils.isNotEmpty(msg)) {
                toast(msg)
                return@click
            }
            if (mVerificationCode == null) {
                toast("请重新获取验证码")
                return@click
            }
            doRegister(etUserName.text.toString(), etUserPwd.text.toString())
        }

        // Tapping the captcha image reloads it
        RxView.clicks(ivCode).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst drops any further taps within 2 seconds of an accepted one.
                    // Each accepted tap refetches the captcha and shows the grey background and
                    // spinner again until the callback swaps them out.
                    getCode()
                    ivCode.setBackgroundResource(R.color.verification_code_bg)
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE
                }

        // One filter instance is shared by both password fields.
        val filter = PasswordInputFilter()
        val filters = arrayOf(filter)
        etUserPwd.filters = filters
        etUserPwdRep.filters = filters
    }

    private fun doRegister(
            userName: String,
            password: String
    ) {
        closeKeyboard(this, btnDoRegister)
        // The push registration id, two manifest meta-data values and the stored referrer are sent
        // along with the form fields.
        val registrationID = JPushInterface.getRegistrationID(application)
        val pushAppKey = getAppMetaData(this, "JPUSH_APPKEY")
        val mSecret = getAppMetaData(this, "M_SECRET")
        val referrer = SPUtils.getReferrer()

        // The password fills both password arguments; validate has already ensured etUserPwdRep
        // matches it. A null captcha id becomes an empty string, though the click handler has
        // already blocked that case.
        HttpHelper.create(AccountApi::class.java).ttSignUp(
                userName,
                password,
                password,
                etCode.text.toString(),
                mVerificationCode?.id ?: "",
                pushAppKey,
                mSecret,
                registrationID,
                referrer
        ).compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<UserInfo>(this) {
                    override fun onHandlerSuccess(value: UserInfo) {
                        // The returned user is stored as logged in before the screen reports
                        // success and closes.
                        UserAccountSupport.addLoginData(value)
                        toast("恭喜您注册成功")
                        setResult(Activity.RESULT_OK)
                        onBackPressed()
                    }
                })
    }

    /**
     * Checks run in order and only the first failure is reported. Username length must be 4–16 and
     * password length 6–20, both inclusive. For example, username "abc" (3 characters) yields the
     * username message even if the password is also wrong.
     */
    private fun validate(): String {
        var msg = ""
        when {
            !cbProtocol.isChecked -> msg = "请同意接受法律声明"
            4 > etUserName.text.toString().length || 16 < etUserName.text.toString().length -> msg = "请输入正确格式的用户名"
            6 > etUserPwd.text.toString().length || 20 < etUserPwd.text.toString().length -> msg = "请输入正确格式的密码"
            etUserPwdRep.text.toString() != etUserPwd.text.toString() -> msg = "两次密码输入不一致"
            StringUtils.isEmpty(etCode.text.toString()) -> msg = "请输入验证码"
        }
        return msg
    }
}
