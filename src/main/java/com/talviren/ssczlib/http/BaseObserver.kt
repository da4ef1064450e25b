/*
 * Adapts an RxJava Observer to replies shaped as HttpRootResult. onNext sorts each reply by its
 * code and hands the data of a code 0 reply to the subclass's onHandlerSuccess, while onError
 * turns transport and parse failures into toasts. An optional progress dialog is shown in
 * onSubscribe and dismissed on the way out of onNext and onError. onFinal runs once on each of
 * those paths, and the Disposable kept from onSubscribe lets unSubscribe cancel the request.
 */
package com.talviren.ssczlib.http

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

/**
 * @Description: 重写了onError，以及onSubscribe，onNext，onError等方法
 */

abstract class BaseObserver<T> : Observer<HttpRootResult<T>> {

    /**
     * 对话框
     */
    private var mPd: Dialog? = null
    /**
     * 断开连接
     */
    private var mDisposable: Disposable? = null

    /**
     * @param context             上下文
     * @param dialogCancelable    对话框是否可以取消
     */
    constructor(context: Context, dialogCancelable: Boolean = true) {
        this.mPd = GlobalProgressDialog(context, dialogCancelable)
    }

    constructor(pd: Dialog) {
        this.mPd = pd
    }

    /**
     * With this constructor mPd stays null, so no dialog is shown or dismissed.
     */
    constructor()

    override fun onSubscribe(d: Disposable) {
        if (mPd != null && !(mPd?.isShowing ?: false) && !mPd!!.ownerActivity!!.isFinishing) {
            //显示进度条
            mPd?.show()
        }
        this.mDisposable = d
    }

    /**
     * Left empty, so all cleanup happens in onNext or onError.
     */
    override fun onComplete() {

    }

    @SuppressLint("ShowToast")
    override fun onError(e: Throwable) {
        e.printStackTrace()
        onFinal()

        if (showHttpErrorMsg()) {
            // The connectivity check comes first, so when offline the no-network message wins over
            // whatever type the exception has.
            if (!NetworkUtils.isConnected()) {//没有网络
                "当前网络不可用，请检查网络情况".toast()
            } else if (e is HttpException) {
                "网络连接超时，\n请稍后重试(net:${e.code()})".toast()
            } else if (e is SocketTimeoutException || e is UnknownHostException) {
                "网络连接超时，\n请稍后重试".toast()
            } else if (e is ConnectException) {
                "网络连接失败，\n请稍后重试".toast()
            } else if (e is SSLHandshakeException) {
                "证书校验失败，请稍后重试".toast()
            } else if (e is JSONException || e is JsonParseException
                    || e is JsonIOException || e is JsonSyntaxException || e is ParseException) {
                "数据异常，请稍后重试".toast()
            } else {
                "异常错误，请稍后重试".toast()
            }
        }

        mPd?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        //打印错误传入错误
        loge("onError() called with: [$e]", false)
    }

    override fun onNext(value: HttpRootResult<T>) {
        if (value.code == 0) {
            onSuccessNext(value)
            onHandlerSuccess(value.data)
        } else if (value.code == 10 || value.code == 501) {
            // Codes 10 and 501 show the server's msg, dismiss the dialog and return early, so
            // onFinal runs here instead of below and is not called twice.
            onFinal()
            value.msg?.toast()
            mPd?.dismiss()
            return
        } else if (value.code == 401) {
            "Token异常".toast()
        } else {
            onHandlerError(value.code, value.msg ?: "未知错误")
        }
        // Code 0, 401 and all other codes reach this point. For 401 the only effect is the toast,
        // and no handler is called.
        onFinal()
        //关闭进度条
        mPd?.apply {
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (e: Exception) {}
        }
    }

    abstract fun onHandlerSuccess(value: T)

    /**
     * Default handling of a nonzero code just shows msg; subclasses override it to react
     * differently.
     */
    open fun onHandlerError(code: Int, msg: String) {
        msg.toast()
    }
    /**
     * 最终的
     */
    open fun onFinal() {

    }

    /**

     * @return 是否显示http错误提示，默认显示, 不显示后自行处理
     */
    open fun showHttpErrorMsg(): Boolean = true

    /**
     * Called with the whole reply just before onHandlerSuccess, so subclasses can read code or msg
     * on success.
     */
    open fun onSuccessNext(value: HttpRootResult<T>) {

    }

    /**
     * 取消连接
     */
    fun unSubscribe() {
        if (this.mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
    }

}
