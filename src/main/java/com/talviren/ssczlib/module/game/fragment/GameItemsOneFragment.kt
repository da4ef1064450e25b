/*
 * Shows one page of selectable game items in a vertical list. newInstance packs the menu,
 * category, item map and position into the arguments bundle, and onViewCreated reads them back
 * under the same keys. It then builds a GameItemAdapter from them and attaches it to the
 * RecyclerView. The adapter's selection changes are passed on to this fragment's own
 * itemChoiceChangeListener.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.kotlin.log
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.game.GameItemAdapter
import com.talviren.ssczlib.module.game.adapter.listener.ItemSelectChangeListener

import java.util.ArrayList
import java.util.HashMap

class GameItemsOneFragment : BaseFragment() {
    /**
     * The relay reads this field at each change rather than at setup, so it can be assigned before
     * or after the view is created; while null, changes are dropped.
     */
    var itemChoiceChangeListener: ItemSelectChangeListener ?= null

    private var menu: GameItemsResponse.Menu ?= null
    private var playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>> ?= null
    private var category: String = ""
    /**
     * Assigned only in onViewCreated when both arguments and a context exist; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: GameItemAdapter

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_game_item_one, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle, nothing below runs and no adapter is attached to the list.
        arguments?.run {
            menu = this.getSerializable("menu") as GameItemsResponse.Menu
            // A missing playItemMaps entry casts to null here and then throws at the !! when the
            // adapter is built.
            playItemMaps = this.getSerializable("playItemMaps") as HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>?
            category = this.getString("category")
            val position = this.getInt("position")
            log("=======GameItemsOneFragment ====== $position")
            context?.run {
                adapter = GameItemAdapter(this, menu!!, category, playItemMaps!!, position)
                requireView().findViewById<RecyclerView>(R.id.itemOneRecyclerView).layoutManager = LinearLayoutManager(this)
                requireView().findViewById<RecyclerView>(R.id.itemOneRecyclerView).adapter = adapter
                adapter.itemChoiceChangeListener = (object : ItemSelectChangeListener{
                    override fun selectChange(itemTitle: String, item: GameItemsResponse.ItemsBean, selected: Boolean) {
                        itemChoiceChangeListener?.selectChange(itemTitle, item, selected)
                    }
                })
            }
        }
    }

    fun refreshNewData(menu: GameItemsResponse.Menu, category: String, leftPosition: Int) {
    }

    companion object {
        fun newInstance(menu: GameItemsResponse.Menu, category: String, playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>, position: Int): GameItemsOneFragment {
            return GameItemsOneFragment().apply {
                // These keys must match the ones read in onViewCreated.
                arguments = Bundle().apply {
                    putSerializable("menu", menu)
                    putSerializable("playItemMaps", playItemMaps)
                    putString("category", category)
                    putInt("position", position)
                }
            }
        }
    }
}
