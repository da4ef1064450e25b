/*
 * Shows short or long toasts through the application context CommonLib.ctx, skipping null or empty
 * messages so no blank toast appears.
 */
package com.talviren.commonlib.utils

import android.widget.Toast
import com.talviren.commonlib.base.CommonLib

object ToastUtils {
    fun showToast(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    fun showLongToast(msg: String?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: String?, duration: Int) {
        if (!msg.isNullOrEmpty()) Toast.makeText(CommonLib.ctx, msg, duration).show()
    }
}
