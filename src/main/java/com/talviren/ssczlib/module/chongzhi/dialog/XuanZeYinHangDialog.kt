/*
 * A bottom sheet that lets the user pick one bank from the list given to newInstance and returns
 * the pick through ClickSureCallBack. Create it with newInstance, because banks and the callback
 * are lateinit and are set only there. onViewCreated preselects the first bank and wires up the
 * finish button, the close button and the list. onStart then makes the window as wide as the
 * screen, pins it to the bottom and sets the list to half the screen height.
 */
package com.talviren.ssczlib.module.chongzhi.dialog

import com.talviren.commonlib.kotlin.requireView
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.module.chongzhi.adapter.CZXuanZeBankAdapter

class XuanZeYinHangDialog : DialogFragment() {

    private lateinit var banks: List<PayTransfer.BanksBean>
    private lateinit var clickSureCallBack: ClickSureCallBack
    /**
     * Holds the bank sent on confirm. It starts as the first bank and then follows row taps.
     */
    private lateinit var selectBank: PayTransfer.BanksBean

    interface ClickSureCallBack {
        fun clickCallBack(selectBank: PayTransfer.BanksBean)
    }

    companion object {
        fun newInstance(
            banks: List<PayTransfer.BanksBean>,
            clickSureCallBack: ClickSureCallBack
        ): XuanZeYinHangDialog {
            val xuanZeYinHangDialog = XuanZeYinHangDialog()
            xuanZeYinHangDialog.banks = banks
            xuanZeYinHangDialog.clickSureCallBack = clickSureCallBack
            return xuanZeYinHangDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the standard dialog frame, so the look comes from the layout and from the
        // backgrounds set in onStart.
        setStyle(STYLE_NO_FRAME, 0)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.s_dialog_xuanze_yinhang, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismiss() // recreated by the system, without what newInstance handed it
        // Matches the adapter, whose choiseIndex starts at 0. An empty banks list throws here.
        selectBank=banks[0]
        requireView().findViewById<TextView>(R.id.btnNext).text="完成"
        requireView().findViewById<TextView>(R.id.btnNext).setOnClickListener {
           // The callback runs before dismiss and receives the last tapped bank, or the first bank
           // if none was tapped.
           clickSureCallBack.clickCallBack(selectBank)
           dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

       val rvBanks = requireView().findViewById<RecyclerView>(R.id.rvBanks)
        rvBanks.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val bankAdapter = CZXuanZeBankAdapter(banks)
        bankAdapter.setOnItemClickListener { adapter, view, position ->
            bankAdapter.setChoIndex(position)
            // Reads the tapped row's bean from the adapter so that selectBank and the marked row
            // are the same item.
            this.selectBank=adapter.getItem(position) as PayTransfer.BanksBean
        }
        requireView().findViewById<RecyclerView>(R.id.rvBanks).adapter = bankAdapter
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when no dialog window exists, and then all of the sizing below is
        // skipped.
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            dialog!!.window!!.setLayout(
                metrics.widthPixels,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // The list is half the screen height, so a 1920 px tall screen gives 960 px, and long
            // bank lists scroll inside the sheet.
            requireView().findViewById<RecyclerView>(R.id.rvBanks).layoutParams.height=(metrics.heightPixels*0.5).toInt()
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.s_dialog_bg)))
            requireView().findViewById<LinearLayout>(R.id.mRootView).setBackgroundResource(R.drawable.s_xz_bank_dialog_bg)
        }
    }
}
