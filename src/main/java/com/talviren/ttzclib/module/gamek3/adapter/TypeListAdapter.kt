/*
 * Shows a list of game groups, each row with the group title above a two-column grid of that
 * group's entries, and alternating row backgrounds. Tapping an entry sends the entry and its group
 * title to chooseListner. The tap only goes through when clickAble is true and more than
 * ACONST.CLICK_GAP ms have passed since the last accepted tap, across every row.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import java.util.ArrayList

class TypeListAdapter(context: Context, arrayList: ArrayList<K3GameResponce.GameBean>) : CommonAdapter<K3GameResponce.GameBean>(context, arrayList) {
    /**
     * Time in ms of the last accepted tap, shared by all nested grids; starting at 0 lets the
     * first tap pass.
     */
    var lastClick: Long = 0
    /**
     * While false, every tap is ignored, whatever the time gap.
     */
    var clickAble: Boolean = true

    override fun convert(holder: CommonViewHolder, t: K3GameResponce.GameBean, position: Int) {
        holder.setTvText(R.id.item_name, t.title)

        val recyclerView = holder.getView<RecyclerView>(R.id.item_recyclerView)
        // A new layout manager and inner adapter are set on each bind, so a recycled row shows the
        // current group's entries.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        recyclerView.layoutManager = gridLayoutManager
        val itemView = holder.getView<View>(R.id.item_root)
        // Even positions get white and odd ones #F7F7F7, so rows 0 and 2 are white and row 1 is
        // grey.
        if (position % 2 == 0) {
            itemView.setBackgroundColor(mContext.resources.getColor(R.color.white))
        } else {
            itemView.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }
        recyclerView.adapter = object : CommonAdapter<K3GameResponce.GameBean.DataBean>(mContext, t.data) {
            override fun convert(viewHolder: CommonViewHolder, t2: K3GameResponce.GameBean.DataBean, position: Int) {
                val view = viewHolder.getView<TextView>(R.id.item_name_text)
                view.text = t2.title
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val currentTimeMillis = System.currentTimeMillis()
                        ACONST.log("========currentTimeMillis====== $currentTimeMillis $lastClick")
                        // The check is strict: with lastClick 1000, a tap at exactly 1000 +
                        // CLICK_GAP is rejected.
                        if (currentTimeMillis - lastClick > ACONST.CLICK_GAP && clickAble) {
                            // Updated before the listener call, so even with no listener set the
                            // tap starts a new gap.
                            lastClick = currentTimeMillis
                            ACONST.log("========currentTimeMillis==chooseListner?.choose(t2,t.title)")
                            chooseListner?.choose(t2, t.title)
                        }
                    }

                })
            }

            override fun getLayoutId(viewType: Int): Int = R.layout.item_k3_type_menu_text
        }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_k3_type_menu

    //选择监听，回传选中的item和所属分组的标题
    var chooseListner: ChooseListner? = null

    interface ChooseListner {
        fun choose(bean: K3GameResponce.GameBean.DataBean, title: String)
    }
}
