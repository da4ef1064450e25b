package com.talviren.commonlib.kotlin

import android.util.Log
import com.talviren.commonlib.utils.ToastUtils

private const val TAG = "commonlib"

fun CharSequence.toast() = ToastUtils.showToast(toString())

fun toast(msg: String?) = ToastUtils.showToast(msg)

fun longToast(msg: String?) = ToastUtils.showLongToast(msg)

fun log(msg: String?) {
    Log.d(TAG, msg.toString())
}

fun logi(msg: String?) {
    Log.i(TAG, msg.toString())
}

/** [show]: whether the message is written to the log at all. */
fun loge(msg: String?, show: Boolean = true) {
    if (show) Log.e(TAG, msg.toString())
}

fun logv(msg: String?, show: Boolean = true) {
    if (show) Log.v(TAG, msg.toString())
}

/** The form that names the caller: its class becomes the tag. */
fun loge(caller: Any, msg: String?, show: Boolean) {
    if (show) Log.e(caller.javaClass.simpleName, msg.toString())
}

fun logv(caller: Any, msg: String?, show: Boolean) {
    if (show) Log.v(caller.javaClass.simpleName, msg.toString())
}
