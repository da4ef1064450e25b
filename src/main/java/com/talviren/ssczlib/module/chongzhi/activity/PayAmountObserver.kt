/*
 * Fills the amount grid in the activity's header from a ChongZhiAmount result, four options per
 * row in CZJinEAdapter; tapping one marks it in the adapter and writes it into etJine. Null or
 * empty options leave the header untouched.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.ChongZhiAmount
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.module.chongzhi.adapter.CZJinEAdapter

class PayAmountObserver(private val activity: ChongZhiActivity) : BaseObserver<ChongZhiAmount>() {

    override fun onHandlerSuccess(value: ChongZhiAmount) {
        val options = value.options

        if (options != null && options.isNotEmpty()) {
            val rvJinE = activity.headerView.findViewById<RecyclerView>(R.id.rvJinE)
            rvJinE.layoutManager = GridLayoutManager(activity, 4)
            val adapterJinE = CZJinEAdapter(value.options, 100)
            adapterJinE.setOnItemClickListener { adapter, view, i ->
                val item = adapter.getItem(i) as Int
                adapterJinE.setDefaultNum(item)
                activity.etJine.setText(item.toString())
            }
            rvJinE.adapter = adapterJinE

            // A defaultX of 0 is skipped, so nothing is preselected; a value such as 200 is
            // written into etJine and marked in the grid.
            if (value.defaultX != 0) {
                activity.etJine.setText(value.defaultX.toString())
                adapterJinE.setDefaultNum(value.defaultX)
            }
        }
    }
}
