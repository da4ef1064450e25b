/*
 * Lists a menu's groups, each with a title and a nested two-column grid of its items. Each nested
 * adapter shares playItemMaps and receives a key built from leftPosition and the group. Its
 * selection changes are relayed to itemChoiceChangeListener.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.listener.ItemSelectChangeListener

class GameItemAdapter constructor(context: Context, val menu: GameItemsResponse.Menu, var category: String,
                                  private val playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>, private val leftPosition: Int
) : CommonAdapter<GameItemsResponse.GroupsBean>(context, menu.groups) {
    var itemChoiceChangeListener: ItemSelectChangeListener? = null

    override fun layoutId(): Int {
        return R.layout.s_item_game_item
    }

    override fun convert(holder: ViewHolder, t: GameItemsResponse.GroupsBean, position: Int) {
        holder.setText(R.id.item_title, t.title)
        val recyclerView: RecyclerView = holder.getView(R.id.itemOddsRecyclerView) as RecyclerView
        // A new layout manager and adapter are built on every bind, so state kept inside a nested
        // adapter is lost when the row rebinds; playItemMaps is the shared store passed to each
        // one.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        recyclerView.layoutManager = gridLayoutManager
        // For leftPosition 2, group "a" and title "b" this gives "2@a@b", the key handed to the
        // nested adapter together with playItemMaps.
        val keyString = "$leftPosition@${t.group}@${t.title}"
        // The category "k3" gets its own cell adapter; every other category uses
        // GameSingleItemAdapter with the menu's view.
        val adapter = if (category == "k3") {
            GameSingleItemK3Adapter(mContext, t.items, keyString, playItemMaps)
        } else {
            GameSingleItemAdapter(mContext, t.items, category, menu.view, keyString, playItemMaps)
        }
        adapter.itemSelectChangeListener = object : ItemSelectChangeListener {
            override fun selectChange(itemTitle: String, item: GameItemsResponse.ItemsBean, selected: Boolean) {
                // Reads the outer listener at callback time, so it may be set after rows are
                // bound.
                itemChoiceChangeListener?.selectChange(itemTitle, item, selected)
            }
        }
        recyclerView.adapter = adapter
    }
}
