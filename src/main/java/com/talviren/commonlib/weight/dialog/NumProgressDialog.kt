/*
 * A dialog built from one fixed layout that shows a numeric progress bar and an action button; the
 * cancelable flag controls both back-key and outside-touch dismissal.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button

import com.daimajia.numberprogressbar.NumberProgressBar
import com.talviren.commonlib.R
import com.talviren.commonlib.kotlin.show

class NumProgressDialog constructor(
    context: Context,
    isCancelable: Boolean = true,
    theme: Int = R.style.BaseDialogTheme
) : Dialog(context, theme) {
    init {
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCancelable)
        setContentView(R.layout.dialog_num_progress)
    }

    /**
     * Looks the bar up by id on every call, which works because setContentView has already run in
     * init.
     */
    fun setProgress(progress: Int) {
        findViewById<NumberProgressBar>(R.id.numberProgressBar).setProgress(progress)
    }

    fun setAction(actionName: String, listener: View.OnClickListener) {
        findViewById<Button>(R.id.btnAction).apply {
            show()
            text = actionName
            setOnClickListener(listener)
        }
    }
}
