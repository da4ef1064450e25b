/*
 * Shows one menu's plays in a RecyclerView through GameOddsAdapter and passes the adapter's titled
 * selections on to an outer listener. Callers build it with newInstance, which packs the menu,
 * type, left position and, if given, the selection map into arguments. onViewCreated unpacks these
 * and builds the adapter. The clear and refreshNewData methods all work on that adapter, so they
 * can run only after onViewCreated has built it.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.GameOddsAdapter
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

class GameOddsFragment:BaseFragment() {
    /**
     * Assigned only in onViewCreated when type is not -1. Calling clear or refreshNewData before
     * then throws, because a lateinit property is read before it is set.
     */
    lateinit var adapter: GameOddsAdapter
    lateinit var menu: K3GameResponce.Menu
    /**
     * Starts as an empty map and is replaced by the argument map when one is supplied. It is then
     * given to the adapter as its selection state.
     */
    var playItemMaps : HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>> ?=HashMap()
    var selectListener: SingleSelectListener?=null
    /**
     * -1 means no type was set. getInt returns 0 when the arguments lack the key, so the -1 value
     * remains only when there are no arguments at all.
     */
    var type:Int =-1
    var leftPosition = -1
    /**
     * This is the same list object the adapter holds, so refreshes clear and refill it in place
     * instead of building a new adapter.
     */
    val datas: ArrayList<K3GameResponce.Menu.MenuItem> = ArrayList()

    companion object {
        fun newInstance(menu: K3GameResponce.Menu, type:Int, leftPosition:Int): BaseFragment {
            val fragment = GameOddsFragment()
            val bundle = Bundle()
            bundle.putSerializable("menu", menu)
            bundle.putInt("type", type)
            bundle.putInt("leftPosition", leftPosition)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(menu: K3GameResponce.Menu, type:Int, leftPosition:Int, playItemMaps : HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>): BaseFragment {
            val fragment = GameOddsFragment()
            val bundle = Bundle()
            bundle.putSerializable("menu", menu)
            bundle.putInt("type", type)
            bundle.putInt("leftPosition", leftPosition)
            bundle.putSerializable("playItemMaps", playItemMaps)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_game_odds_recycleview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val serial = arguments!!.getSerializable("menu")
            type = arguments!!.getInt("type")
            leftPosition = arguments!!.getInt("leftPosition")
            if (serial != null)
                menu = serial as K3GameResponce.Menu
            val serializable = arguments!!.getSerializable("playItemMaps")
            if (serializable != null)
                playItemMaps = serializable as HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
        }
        // Without a type, the view stays empty and no adapter is created.
        if (type ==-1) return
        context?.let {
            datas.clear()
            datas.addAll(menu.played)
            // The layout manager is attached before the adapter, so the RecyclerView can lay out
            // items once data is bound.
            this.view!!.findViewById<RecyclerView>(R.id.fragOddsRecycleview).layoutManager = LinearLayoutManager(context)
            adapter = GameOddsAdapter(it, datas,leftPosition, type, playItemMaps!!)
            this.view!!.findViewById<RecyclerView>(R.id.fragOddsRecycleview).adapter = adapter
            // Wrapping the listener means selectListener is read at each callback. It can
            // therefore be set or replaced after the view is built. Only the titled overload is
            // passed on.
            adapter.selectListener = object : SingleSelectListener {
                override fun select(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean) {
                }

                override fun select(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean) {
                    selectListener?.select(itemTitle, item, selected)
                }
            }
            // The adapter promises that item changes will not resize the RecyclerView itself,
            // which lets it skip some re-layout.
            this.view!!.findViewById<RecyclerView>(R.id.fragOddsRecycleview).setHasFixedSize(true)
        }

    }

    fun clear(){
        adapter.clear()
    }


    /**
     * Replaces the shared list's contents and redraws every row with notifyDataSetChanged. The
     * type and left position are set first, so each row reads the new values when it rebinds.
     */
    fun refreshNewData(list: ArrayList<K3GameResponce.Menu.MenuItem>, showType:Int, position:Int){
        datas.clear()
        datas.addAll(list)
        adapter.type = showType
        adapter.leftPosition = position
        adapter.notifyDataSetChanged()
        ACONST.log("=====fragment==refreshNewData=" + list.size)
    }


    /**
     * Same refresh as the two-argument form. chooseItems is only written to the log.
     */
    fun refreshNewData(list: ArrayList<K3GameResponce.Menu.MenuItem>, showType: Int, position: Int, chooseItems:ArrayList<String>?){
        datas.clear()
        datas.addAll(list)
        adapter.type = showType
        adapter.leftPosition = position
        ACONST.log("=====fragment==refreshNewData=" + chooseItems)
        adapter.notifyDataSetChanged()
    }

    fun refreshNewData(list: ArrayList<K3GameResponce.Menu.MenuItem>, showType: Int, position: Int, hashMap: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>){
        datas.clear()
        datas.addAll(list)
        adapter.type = showType
        adapter.leftPosition = position
        adapter.notifyDataSetChanged()
    }


    /**
     * The lifecycle overrides below only call through to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
