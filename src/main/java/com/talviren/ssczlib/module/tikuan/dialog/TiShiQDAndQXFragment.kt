/*
 * Shows a confirm/cancel prompt with the text in contentStr. On confirm it calls the
 * ClickSureCallBack and then closes; cancel only closes. Both values are fields that newInstance
 * assigns, so the callback must be set before tvQueDing is tapped. show() reuses the fragment's
 * current FragmentManager with an empty tag.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import com.talviren.commonlib.kotlin.requireView
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.ssczlib.R

class TiShiQDAndQXFragment : DialogFragment() {

    var contentStr: String = ""
    /**
     * This is lateinit, so it has to be assigned through newInstance before the user taps confirm.
     */
    lateinit var clickSureCallBack: ClickSureCallBack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_dialog_qd_qx, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvContent).text = contentStr

        requireView().findViewById<TextView>(R.id.tvQueDing).setOnClickListener {
            // The callback runs before dismiss, so it runs while the dialog is still showing.
            clickSureCallBack.clickSure()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvQuXiao).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show() {
        // getFragmentManager returns the manager this fragment is already added to. An instance
        // fresh from newInstance has none yet, and is shown with show(manager, tag).
        show(fragmentManager, "")
    }

    interface ClickSureCallBack {
        fun clickSure()
    }


    companion object {
        /**
         * content becomes the tvContent text, and the callback fires only from tvQueDing.
         */
        fun newInstance(content: String, clickSureCallBack: ClickSureCallBack): TiShiQDAndQXFragment {
            val dialog = TiShiQDAndQXFragment()
            dialog.contentStr = content
            dialog.clickSureCallBack = clickSureCallBack
            return dialog
        }
    }

}
