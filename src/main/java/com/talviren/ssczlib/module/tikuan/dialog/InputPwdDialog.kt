/*
 * Asks for a six-character withdrawal password and submits it, with the balance and card id given
 * to getInstance, through TiKuanApi.withdraw. The confirm button first checks the input locally
 * and only then sends the request. The request is composed with RxSchedulers.io_main and tied to
 * the host TiKuanActivity's DESTROY event, so the host must be a TiKuanActivity. On success it
 * shows a toast and closes. On error it runs BaseObserver's default handling and then closes. The
 * close icon and the cancel button only dismiss.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import com.talviren.commonlib.kotlin.requireView
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.TiKuanApi
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.customview.PasswordInputView

class InputPwdDialog : DialogFragment() {

    companion object {
        fun getInstance(balance: String, cardid: String): InputPwdDialog {
            val dialog = InputPwdDialog()
            dialog.balance = balance
            dialog.cardid = cardid
            return dialog
        }
    }

    /**
     * Both fields are set only by getInstance and are passed unchanged as the first two withdraw
     * arguments.
     */
    lateinit var balance: String
    lateinit var cardid: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_input_pwd, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismiss() // recreated by the system, without what newInstance handed it

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnQuXiao).setOnClickListener { dismiss() }

        requireView().findViewById<Button>(R.id.btnQueDing).setOnClickListener {
            val pivPwd: PasswordInputView = requireView().findViewById(R.id.pivPwd)
            val pwd = pivPwd.getText().toString()
            // This rejects blank input as well as wrong lengths. "12345" fails the length check.
            // Six spaces pass the length check but fail the trim check. The call only goes out for
            // exactly six characters that are not all whitespace.
            if (TextUtils.isEmpty(pwd.trim()) || pwd.length != 6) {
                ToastUtils.showToast("密码格式有误")
                return@setOnClickListener
            }
            HttpHelper.create(TiKuanApi::class.java)
                    .withdraw(balance, cardid, pwd)
                    .compose(RxSchedulers.io_main())
                    .compose((activity as TiKuanActivity).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : BaseObserver<Any>(activity!!, false) {
                        override fun onHandlerSuccess(value: Any) {
                            toast("提交成功")
                            dismiss()
                        }

                        override fun onHandlerError(code: Int, msg: String) {
                            // The super call runs first so BaseObserver's own error handling is
                            // kept. Closing afterwards means a retry needs the dialog to be opened
                            // again.
                            super.onHandlerError(code, msg)
                            dismiss()
                        }
                    })
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // This matches the bank list dialog: 95% of the display width, with the height
            // wrapping the content.
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
