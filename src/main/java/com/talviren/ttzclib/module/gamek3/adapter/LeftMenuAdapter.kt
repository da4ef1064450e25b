/*
 * Drives a left-hand menu that tracks one highlighted row and, separately, a set of positions
 * marked with a yellow circle. Tapping a row that is not highlighted moves the highlight, redraws
 * the whole list and then notifies onSelected. Tapping the current row does nothing. The marker
 * set is replaced wholesale by setSelectedMenuIDs or emptied by clear, and each is followed by a
 * full redraw.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce

class LeftMenuAdapter constructor(
        val context: Context,
        arrayList:ArrayList<K3GameResponce.Menu>
): CommonAdapter<K3GameResponce.Menu>(context,arrayList) {

    /**
     * Index of the highlighted row; the first row is highlighted before any tap.
     */
    var selected = 0;
    override fun convert(holder: CommonViewHolder, t: K3GameResponce.Menu, position: Int) {
        val tvIcon = holder.getView<View>(R.id.tvCircle)
        val tvName = holder.getView(R.id.item_name) as TextView
        tvName.text = t.name

        val itemRoot = holder.getView<View>(R.id.item_root)!!
        // Both branches set the background and the text colour, because recycled holders keep the
        // previous row's look.
        if(position == selected){
            itemRoot.setBackgroundResource(R.drawable.k3_bg_left_menu_check)
            tvName.setTextColor(context.resources.getColor(R.color.white))
        }else{
            itemRoot.setBackgroundResource(R.drawable.k3_bg_left_menu_default)
            tvName.setTextColor(context.resources.getColor(R.color.textPrimary))
        }
        itemRoot.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // selected is updated and the redraw requested before the callback runs, so the
                // listener already sees the new highlight in the adapter's state.
                if(selected != position){
                    selected = position
                    notifyDataSetChanged()
                    onSelected?.select(position,t)
                }
            }
        })


        // Membership is checked by row position, so the list given to setSelectedMenuIDs must hold
        // row indexes.
        if(selectedPosiotions.contains(position)){
            tvIcon.setBackgroundResource(R.drawable.k3_bg_circle_yellow)
        }else{
            tvIcon.setBackgroundResource(R.drawable.k3_bg_circle_gray)
        }
    }

    val selectedPosiotions = HashSet<Int>()
    /**
     * Duplicates collapse in the set; for example, [0, 2, 2] marks rows 0 and 2.
     */
    fun setSelectedMenuIDs(list:ArrayList<Int>){
        selectedPosiotions.clear()
        selectedPosiotions.addAll(list)
        notifyDataSetChanged()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_k3_left_menu
    }

    /**
     * Removes only the circle markers; the highlighted row stays as it is.
     */
    fun clear() {
        selectedPosiotions.clear()
        notifyDataSetChanged()
    }

    var onSelected:OnSelected?=null
    interface OnSelected {
        fun select(position: Int, bean:K3GameResponce.Menu)
    }
}
