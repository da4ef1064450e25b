/*
 * Runs the login screen. On create it fetches a captcha (an id plus an image URL) and wires the
 * buttons. A login click must find a loaded captcha and pass validate(); it then builds a LoginReq
 * with the captcha id and hands it to doLogin, which adds the JPush registration id and two
 * manifest meta-data values. mVerificationCode is the shared state: getCode clears it before every
 * request, so a login click during a refresh is refused. Both a successful login and a sign-up
 * that returns RESULT_OK end the screen with RESULT_OK.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import cn.jpush.android.api.JPushInterface
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.closeKeyboard
import com.talviren.commonlib.kotlin.getAppMetaData
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.entity.account.LoginReq
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.account.VerificationCodeResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.chessgames.ChangeNetEnvActivity
import com.talviren.ttzclib.utils.glide.GlideUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login_activty.*

class LoginActivity : BaseActivity() {

    companion object {

        /**
         * 1 shl 12 = 4096. This request code is used to start SignUpActivity and is matched again
         * in onActivityResult.
         */
        const val REQUEST_SIGN_UP =  1 shl 12

        @JvmStatic
        fun start(context: Context) {
            // Both entry points log the current user out before opening the screen, so the old
            // session is gone even if the user backs out without logging in.
            UserAccountSupport.doLoginOut()
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityForResult(context: Activity, requestCode: Int) {
            UserAccountSupport.doLoginOut()
            context.startActivityForResult(Intent(context, LoginActivity::class.java), requestCode)
        }
    }

    private var mVerificationCode: VerificationCodeResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_activty)
        getCode()
        init()
    }

    private fun getCode() {
        // Cleared first so that, until the new captcha arrives, a login click shows the captcha
        // error instead of sending an old id.
        mVerificationCode = null
        HttpHelper.create(AccountApi::class.java)
            .getVerificationCode()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<VerificationCodeResp>() {
                override fun onHandlerSuccess(value: VerificationCodeResp) {
                    mVerificationCode = value
                    GlideUtils.setVerificationImage(
                        this@LoginActivity,
                        value.url,
                        ivCode,
                        progressBar
                    )
                }

                override fun onHandlerError(code: Int, msg: String) {
                    super.onHandlerError(code, msg)
                    // On failure the loading background and spinner are removed so the image area
                    // does not look busy forever; tapping ivCode starts the request again.
                    ivCode.setBackgroundResource(android.R.color.transparent)
                    progressBar.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ivCode.setBackgroundResource(android.R.color.transparent)
                    progressBar.visibility = View.GONE
                }
            })
    }


    private fun init() {

        //注册
        btnSignUp.click {
            SignUpActivity.startActivityForResult(this, REQUEST_SIGN_UP)
        }

        //登录
        RxView.clicks(btnDoLogin)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // Checks run in order: captcha loaded, then field format. Each failure toasts
                    // and returns without sending a request.
                    mVerificationCode ?: run {
                        "验证码错误".toast()
                        return
                    }
                    val msg = validate()
                    if (msg.isNotEmpty()) {
                        msg.toast()
                        return
                    }
                    val username = etUserName.text.toString()
                    val pwd = etUserPwd.text.toString()
                    val code = etCode.text.toString()
                    // The non-null check above makes this safe. throttleFirst drops any further
                    // clicks within 2 seconds of an accepted one.
                    val id = mVerificationCode!!.id
                    val loginReq = LoginReq(username, pwd, code, id)
                    doLogin(loginReq)
                }
            })

        //验证码
        RxView.clicks(ivCode)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                getCode()
                // Restores the loading look for the new request; on success GlideUtils receives
                // progressBar and ivCode.
                ivCode.setBackgroundResource(R.color.verification_code_bg)
                progressBar.visibility = View.VISIBLE
            }

        //填入上次登录的用户名
        val lastName = UserAccountSupport.getLastLoginUserName()
        // Pre-fills the name saved from the last login.
        etUserName.setText(lastName)

        //解决键盘遮挡按钮

        addLayoutListener(rootView, btnDoLogin)

        tvChangeNetLine.click {
            ChangeNetEnvActivity.start(this)
        }
    }


    private fun validate(): String {
        var msg = ""
        val username = etUserName.text.toString()
        // Returns the first failing message, or "" when everything passes. For example, a
        // 3-character name fails. Names must be 4–16 characters, passwords 6–20, and the code must
        // not be empty.
        if (4 > username.length || 16 < username.length) {
            msg = "请输入正确格式的用户名"
            return msg
        }
        val pwd = etUserPwd.text.toString()
        if (6 > pwd.length || 20 < pwd.length) {
            msg = "请输入正确格式的密码"
            return msg
        }
        val code = etCode.text.toString()
        if (StringUtils.isEmpty(code)) {
            msg = "请输入验证码"
            return msg
        }
        return msg
    }

    private fun doLogin(loginReq: LoginReq) {
        closeKeyboard(btnDoLogin)
        // Disabled to block a second request; onFinal enables it again whatever the result.
        btnDoLogin.isEnabled = false
        // The JPush registration id is sent with the credentials.
        val rId = JPushInterface.getRegistrationID(this.application)
        HttpHelper
            .create(AccountApi::class.java)
            .ttLogin(
                loginReq.username,
                loginReq.password,
                loginReq.code,
                loginReq.id,
                this.getAppMetaData("JPUSH_APPKEY"),
                this.getAppMetaData("M_SECRET"),
                rId
            )
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<UserInfo>(this) {
                override fun onHandlerSuccess(value: UserInfo) {
                    UserAccountSupport.addLoginData(value)
                    "登录成功".toast()
                    this@LoginActivity.setResult(Activity.RESULT_OK)
                    // setResult comes first so a caller that used startActivityForResult receives
                    // RESULT_OK when the screen closes.
                    this@LoginActivity.onBackPressed()
                }

                override fun onHandlerError(code: Int, msg: String) {
                    // Error code 502 fetches a new captcha without a toast; every other error
                    // toasts the server message.
                    if (code == 502) {
                        getCode()
                    } else {
                        msg.toast()
                    }
                }

                override fun onFinal() {
                    btnDoLogin.isEnabled = true
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A sign-up that succeeds is treated as a login: the result is passed on and the screen
        // closes.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SIGN_UP) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    private fun addLayoutListener(main: View, scroll: View) {
        main.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                main.getWindowVisibleDisplayFrame(rect)
                // For example, with a root height of 2000 and a visible bottom of 1200, 800 px are
                // hidden. That is more than 2000/4 = 500, so the keyboard counts as shown.
                val mainInvisibleHeight = main.rootView.height - rect.bottom
                //大于屏幕的高度1/4时，说明键盘弹出了
                if (mainInvisibleHeight > main.rootView.height / 4) {

                    //取消之前的回滚
                    main.scrollTo(0, 0)
                    //获取scroll的窗体坐标，算出main需要滚动的高度
                    val location = IntArray(2)
                    // Scrolling back to 0 first makes this window position the unscrolled one, so
                    // the offset is not counted twice on repeated layouts.
                    scroll.getLocationInWindow(location)
                    //计算main需要滚动的高度
                    val srollHeight = (location[1] + scroll.height) - rect.bottom
                    // Continuing the example, a button bottom at 1300 gives 1300 − 1200 = 100, so
                    // main scrolls 100 px and the button sits just above the keyboard. If the
                    // button already ends above 1200, main stays at 0.
                    if (srollHeight > 0) {
                        //滚动main，使scroll显示在键盘上方
                        main.scrollTo(0, srollHeight)
                    }
                } else {
                    //键盘隐藏
                    main.scrollTo(0, 0)
                }

            }
        })
    }
}
