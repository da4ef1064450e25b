/*
 * Wraps RxJava observation of HttpRootResult responses so that subclasses implement
 * onHandlerSuccess and may override the open hooks. onSubscribe shows an optional progress dialog
 * and keeps the Disposable so unSubscribe can cancel the request. onNext branches on the result
 * code: 200 goes to onSuccessNext and then onHandlerSuccess, 300 and 501 toast and open the home
 * and login screens, 401 toasts, and any other code goes to onHandlerError. onError turns the
 * throwable into a user-facing toast. Both onNext and onError call onFinal exactly once and then
 * dismiss the dialog.
 */
package com.talviren.ttzclib.http

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.ParseException

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.kotlin.longToast
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.commonlib.weight.GlobalProgressDialog
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import com.talviren.ttzclib.utils.SPUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

/**
 * 封装异常，http错误信息
 */
abstract class BaseObserver<T> : Observer<HttpRootResult<T>> {

    /**
     * 加载框可自己定义
     */
    private var mPd: Dialog? = null
    /**
     * Set in onSubscribe; only unSubscribe reads it, to cancel the request.
     */
    private var mDisposable: Disposable? =null

    /**
     * Uses a caller-supplied dialog, which is shown on subscribe and dismissed when a result or
     * error arrives.
     */
    constructor(pd: Dialog) {
        mPd = pd
    }

    /**
     * Builds a GlobalProgressDialog; dialogCancelable is passed to it and defaults to true.
     */
    constructor(context: Context, dialogCancelable: Boolean = true) {
        mPd = GlobalProgressDialog(context, dialogCancelable)
    }

    /**
     * With no dialog, mPd stays null, so every ?. call on it is skipped.
     */
    constructor()

    /**
     * Shows the dialog only if it is not already showing and its owner activity is not finishing,
     * then keeps the Disposable for unSubscribe.
     */
    override fun onSubscribe(d: Disposable) {
        mPd?.apply {
            if (!isShowing) {
                if (!ownerActivity.isFinishing) {
                    show()
                }
            }
        }
        mDisposable = d
    }

    override fun onComplete() {

    }

    override fun onNext(value: HttpRootResult<T>) {
        // For code 200, onSuccessNext sees the whole wrapper first, and then onHandlerSuccess gets
        // only data.
        if (value.code == 200) {
            onSuccessNext(value)

            onHandlerSuccess(value.data)
        } else if (value.code == 300 || value.code == 501) {
            // Codes 300 and 501 call onFinal here and return early, so the shared onFinal and
            // dismiss at the end are not run again; the login screen is started after the home
            // screen.
            onFinal()
            val msg = value.msg

            toast(msg)

            // 跳转 主页
            HomeActivity.start(CommonLib.ctx)

            // 跳转 登录
            LoginActivity.start(CommonLib.ctx)

            mPd?.dismiss()
            return
        } else if (value.code == 401) {
            // Code 401 only shows a toast; onHandlerError is not called, but the shared cleanup
            // below still runs.
            toast("Token异常")


        } else {
            /**
             * 处理一些错误信息
             */
            onHandlerError(value.code, value.msg?:"未知错误")
        }
        // Reached for 200, 401 and all other codes; any exception thrown by dismiss is swallowed.
        onFinal()
        mPd?.apply {
            if (isShowing) {
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    @SuppressLint("ShowToast")
    override fun onError(e: Throwable) {
        e.printStackTrace()
        onFinal()
        // Returning false from showHttpErrorMsg suppresses every toast below, while onFinal,
        // dismissal and logging still happen.
        if (showHttpErrorMsg()) {
            //通用异常处理
            when {
                // Connectivity is checked before the exception type, so an offline device gets
                // this message whatever e is.
                !NetworkUtils.isConnected() -> {
                    toast("当前网络不可用，请检查网络情况")
                }
                e is HttpException -> {//   HTTP错误
                    // isNeedShowNetErrorMsg picks either a long toast pointing to the user center
                    // or a short retry toast; the short one shows the HTTP status, so a 404 ends
                    // in net404.
                    if (SPUtils.isNeedShowNetErrorMsg!!) {//显示引导前往用户中心检查网络
                        longToast("网络连接超时，您可以前往用户中心检查网络")
                    } else {
                        toast("网络连接超时，\n请稍后重试(net${e.code()})")
                    }
                }
                e is SocketTimeoutException || e is UnknownHostException -> { //连接超时错误
                    if (SPUtils.isNeedShowNetErrorMsg!!) {//显示引导前往用户中心检查网络
                        longToast("网络连接超时，您可以前往用户中心检查网络")
                    } else {
                        toast("网络连接超时，\n请稍后重试")
                    }
                }
                e is ConnectException -> {//  连接错误
                    if (SPUtils.isNeedShowNetErrorMsg!!) {//显示引导前往用户中心检查网络
                        longToast("网络连接失败，您可以前往用户中心检查网络")
                    } else {
                        toast("网络连接失败，\n请稍后重试")
                    }
                }
                e is SSLHandshakeException -> {  //  证书验证失败
                    toast("证书校验失败，请稍后重试")
                }
                // org.json parsing failures, Gson parsing failures and android.net.ParseException
                // all share one data-error message.
                e is JSONException || e is JsonParseException || e is JsonIOException || e is JsonSyntaxException || e is ParseException -> {//解析数据错误，
                    toast("数据异常，请稍后重试")
                }
                else -> {
                    toast("异常错误，请稍后重试")
                }
            }
        }
        if (mPd != null && mPd!!.isShowing) {
            mPd!!.dismiss()
        }
        loge(this, "onError() called with: [" + e.toString() + "]", false)
    }

    /**
     * Override this to return false and handle network errors silently.
     */
    open fun showHttpErrorMsg(): Boolean {
        return true
    }


    /**
     * Called for codes other than 200, 300, 501 and 401, with a default text when the server sends
     * no msg; the default implementation shows a toast.
     */
    open fun onHandlerError(code: Int, msg: String) {
        toast(msg)
    }

    open fun onSuccessNext(value: HttpRootResult<T>) {

    }

    /**
     * 取消订阅开关
     */
    fun unSubscribe() {
        // Does nothing before onSubscribe or after disposal.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
                mDisposable?.dispose()
        }
    }

    /**
     * Called once per request from onNext or onError, before the dialog is dismissed; onComplete
     * does not call it.
     */
    open fun onFinal() {

    }

    /**
     * Receives value.data only when the code is 200.
     */
    abstract fun onHandlerSuccess(value: T)


}
