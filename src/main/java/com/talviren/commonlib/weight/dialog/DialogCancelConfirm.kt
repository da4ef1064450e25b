/*
 * Builds a dialog on the CustomDialog style from a layout with a title, a message and two buttons;
 * the builder collects the options and build wires them to the views.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.R

/** A message with one button (OK) or two (cancel, confirm); also a plain dialog for a view of the caller's. */
class DialogCancelConfirm(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    class Builder(private val context: Context?) {
        private var message: CharSequence? = null
        private var left = "取消"
        private var right = "确定"
        private var listener: OnDoubleBtnClickListener? = null
        private var title = false

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setBtnText(left: String, right: String) = apply { this.left = left; this.right = right }

        fun setDoubleBtnClickListener(listener: OnDoubleBtnClickListener) = apply { this.listener = listener }

        fun showTitle() = apply { title = true }

        fun build(): DialogCancelConfirm {
            // A null context fails here, at the constructor's non-null assertion.
            val dialog = DialogCancelConfirm(context)
            dialog.setContentView(R.layout.dialog_cancel_confirm)
            dialog.findViewById<View>(R.id.tvDialogTitle).visibility = if (title) View.VISIBLE else View.GONE
            dialog.findViewById<TextView>(R.id.tvDialogMessage).text = message
            val btnLeft = dialog.findViewById<TextView>(R.id.tvDialogLeft)
            val btnRight = dialog.findViewById<TextView>(R.id.tvDialogRight)
            // Copied to a local so the click lambdas can use it as non-null.
            val listener = listener
            // Without a listener only the right button shows; it keeps the layout's text and just
            // dismisses, so setBtnText has no effect.
            if (listener == null) {
                btnLeft.visibility = View.GONE
                btnRight.setOnClickListener { dialog.dismiss() }
            } else {
                btnLeft.text = left
                btnRight.text = right
                // The dialog is not dismissed here; the listener receives it and must dismiss it
                // itself.
                btnLeft.setOnClickListener { listener.onClick(dialog, true) }
                btnRight.setOnClickListener { listener.onClick(dialog, false) }
            }
            return dialog
        }
    }
}
