/*
 * Shows a bank picker dialog filled from TiKuanActivity.bankList and writes the pick back into
 * views owned by the caller. getInstance stores the caller's TextView and RelativeLayout in
 * fields, so the dialog must be built through it before show. Tapping a row puts the bank name
 * into that TextView and shows or hides the extra row. It also records the row in the shared
 * selectorIndex and closes the dialog. onStart widens the window to most of the screen width.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import com.talviren.commonlib.kotlin.requireView
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.BankNameAndCode
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.adapter.BankListAdapter

class BankListDialogFragment : DialogFragment() {

    /**
     * Caller's label, set only by getInstance; it receives bankName on each tap.
     */
    private lateinit var textView: TextView
    /**
     * Caller's extra input row; it is made VISIBLE only for the "other bank" entry and GONE for
     * every other bank.
     */
    private lateinit var rlOtherBank: RelativeLayout

    companion object {
        fun getInstance(textView: TextView, rlOtherBank: RelativeLayout): BankListDialogFragment {
            val dialog = BankListDialogFragment()
            dialog.textView = textView
            dialog.rlOtherBank = rlOtherBank
            return dialog
        }

        /**
         * This lives on the companion, so every instance shares it and it outlasts the dialog. It
         * stays 0 until the first tap, then holds the last tapped position.
         */
        var selectorIndex = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_fragment_bank_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismiss() // recreated by the system, without what newInstance handed it

        requireView().findViewById<RecyclerView>(R.id.rvBankList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val mAdapter = BankListAdapter(TiKuanActivity.bankList)
        requireView().findViewById<RecyclerView>(R.id.rvBankList).adapter = mAdapter

        // Example: tapping position 3, whose bankCode is "-1", shows rlOtherBank, sets the label
        // to that row's name, stores 3 in selectorIndex and closes.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val data: BankNameAndCode = adapter.getItem(position) as BankNameAndCode
            // The "other bank" entry reveals the extra input row
            if (data.bankCode == "-1" || data.bankName == "其它银行") {
                rlOtherBank.visibility = View.VISIBLE
            }else{
                rlOtherBank.visibility = View.GONE
            }
            textView.text = data.bankName
            // The adapter is told the position before dismiss, while the list is still on screen.
            mAdapter.clickItem(position)
            selectorIndex = position
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // On a screen 1080 px wide, the dialog becomes (1080 * 0.95).toInt() = 1026 px wide
            // and keeps the height of its content.
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
