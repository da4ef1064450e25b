package com.talviren.commonlib.weight

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/** A spinner shown while a request runs; its owner is the activity that opened it. */
class GlobalProgressDialog(context: Context, cancelable: Boolean) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(cancelable)
        window?.setBackgroundDrawable(ColorDrawable(0))
        if (context is Activity) setOwnerActivity(context)
    }
}
