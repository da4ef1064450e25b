/*
 * Shows a list of menu items, each as a row with its title and an inner vertical list built from
 * that item's data. The inner list's adapter gets this adapter, the item, the context and the
 * item's data, so rows for each item are set up there. leftPosition, type and playItemMaps are
 * stored as public properties.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener

class GameOddsAdapter(
    context: Context,
    arrayList: ArrayList<K3GameResponce.Menu.MenuItem>
    , var leftPosition: Int = 0, var type: Int,
    val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
) : CommonAdapter<K3GameResponce.Menu.MenuItem>(context, arrayList) {

    companion object {
        val TYPE_CQ_NC = 100
    }

    override fun layoutId(): Int {
        return R.layout.item_k3_game_odds
    }

    var selectListener: SingleSelectListener? = null

    override fun convert(holder: ViewHolder, t: K3GameResponce.Menu.MenuItem, position: Int) {

        holder.setText(R.id.item_title, t.title)

        // Each bind sets a new layout manager and adapter, so a reused row never shows the inner
        // rows of the item it showed before.
        val recyclerView = holder.getView<RecyclerView>(R.id.itemOddsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.isFocusable = false
        recyclerView.adapter = GameOddsAdapterConvertClosure(this, t, mContext, t.data)
    }

    /**
     * The backing list is left unchanged; this only asks for every visible row to be bound again.
     */
    fun clear() {
        notifyDataSetChanged()
    }
}
