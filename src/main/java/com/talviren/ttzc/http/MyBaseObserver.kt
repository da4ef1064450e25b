/*
 * Wraps an RxJava Observer around HTTP calls so each request can show a progress dialog, pass its
 * value to a subclass and turn failures into a toast. onSubscribe shows the dialog and keeps the
 * Disposable. onNext runs onHandlerSuccess, then onFinal, then dismisses the dialog. onError runs
 * onFinal, picks one message, dismisses the dialog and logs. Subclasses supply onHandlerSuccess
 * and may override onFinal, onHandlerError and showHttpErrorMsg, and unSubscribe lets the caller
 * dispose the stored Disposable.
 */
package com.talviren.ttzc.http

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.ParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.commonlib.weight.GlobalProgressDialog
import com.talviren.ssczlib.entity.HttpRootResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

abstract class MyBaseObserver<T> : Observer<T> {

    private var mDisposable: Disposable? = null

    /**
     * Null when the no-argument constructor is used, in which case every show and dismiss step is
     * skipped.
     */
    private var mPd: Dialog? = null

    constructor() {
    }

    constructor(pd: Dialog) {
        mPd = pd
    }

    constructor(context: Context, dialogCancelable: Boolean = true) {
        mPd = GlobalProgressDialog(context, dialogCancelable )
    }

    override fun onSubscribe(d: Disposable) {
        mPd?.also {
            if (!it.isShowing && !it.ownerActivity.isFinishing) {
                it.show()
            }
        }

        mDisposable = d
    }

    override fun onNext(t: T) {
        // For a stream that emits several values these three steps repeat for each value, so
        // onFinal can run more than once.
        onHandlerSuccess(t)
        onFinal()
        mPd?.also {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
            }
        }
    }

    open fun onHandlerError(code: Int, msg: String) {
        toast(msg)
    }

    /**
     * 展示http 错误提示
     */
    open fun showHttpErrorMsg() = true

    @SuppressLint("ShowToast")
    override fun onError(e: Throwable) {
        e.printStackTrace()

        onFinal()
        if (showHttpErrorMsg()) {
            // The first matching branch wins, so with no connection the exception type is never
            // looked at. An HttpException adds its status code to the message, so a 500 response
            // ends in (net:500).
            when {
                (!NetworkUtils.isConnected()) -> toast("当前网络不可用，请检查网络情况")
                (e is HttpException) -> toast("网络连接超时，\n请稍后重试(net:${e.code()})")
                (e is SocketTimeoutException || e is UnknownHostException) -> toast("网络连接超时，\n请稍后重试")
                (e is ConnectException) -> toast("网络连接失败，\n请稍后重试")
                (e is SSLHandshakeException) -> toast("证书校验失败，请稍后重试")
                (e is JSONException || e is JsonParseException || e is JsonIOException || e is JsonSyntaxException || e is ParseException) -> toast("数据异常，请稍后重试")
                else -> toast("异常错误，请稍后重试")
            }
        }

        mPd?.also {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        loge("onError() called with: [${e.toString()}]")
    }

    override fun onComplete() {
    }

    open fun onFinal() {
    }

    abstract fun onHandlerSuccess(t: T? = null)

    open fun onSuccessNext(rootResult: HttpRootResult<T>) {
    }

    /**
     * 解绑
     */
    fun unSubscribe() {
        // Checks isDisposed first, so calling it twice, or before onSubscribe has run, does
        // nothing.
        if (mDisposable != null && !mDisposable!!.isDisposed) mDisposable?.dispose()
    }
}
