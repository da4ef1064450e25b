/*
 * Builds a two-grid picker from a menu passed in the fragment arguments: the top grid lists the
 * bet types of the menu's first group, and the bottom grid lists the menu's number options.
 * Picking a type stores it on the number adapter and clears any chosen numbers. Each change to the
 * chosen numbers is sent to the outer listener as an "@"-joined key, the chosen options and a
 * count. leastNumber records how many numbers are still required, and checkNumbersLegal reads it
 * before a bet is accepted.
 */
package com.talviren.ssczlib.module.game.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.game.Game6HNumAdapter
import com.talviren.ssczlib.module.game.adapter.game.Game6HTypeAdapter
import com.talviren.ssczlib.module.game.adapter.listener.Item6hSelectListener
import com.talviren.ssczlib.module.game.utils.Sconst

class GameItemsTwoFragment:BaseFragment() {

    /**
     * Read from the arguments in onViewCreated; if it stays null, neither grid is built.
     */
    var menu:GameItemsResponse.Menu? = null

    /**
     * Outer receiver for the key string "group@groupTitle@item@itemTitle@odds@position", the
     * chosen options and the count from calPermutationAndCombination, or 0.
     */
    var item6hSelectListener: Item6hSelectListener? = null

    lateinit var typeAdapter: Game6HTypeAdapter
    lateinit var numAdapter: Game6HNumAdapter
    /**
     * Replaced by the list that numAdapter reports on each change; findOdds reads it.
     */
    var selectOptions = arrayListOf<GameItemsResponse.OptionBean>()
    /**
     * Tab position taken from the arguments and used as the last field of every key.
     */
    private var leftPosition: Int = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_game_item_two, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        if (bundle != null){
            // The cast is to a nullable type, so a bundle without "menu" leaves menu null and the
            // view stays empty.
            menu =  bundle.getSerializable("menu") as GameItemsResponse.Menu?
            leftPosition = bundle.getInt("position")
        }

        menu?.let { _menu ->
            context?.let { _context ->
                val typeRecyclerView = requireView().findViewById<RecyclerView>(R.id.typeRecyclerView)
                typeRecyclerView.isNestedScrollingEnabled = false
                val numRecyclerView = requireView().findViewById<RecyclerView>(R.id.numRecyclerView)
                numRecyclerView.isNestedScrollingEnabled = false
                typeRecyclerView.layoutManager = GridLayoutManager(_context,3)
                numRecyclerView.layoutManager = GridLayoutManager(_context,3)
                numAdapter = Game6HNumAdapter(_context,_menu.options)
                numRecyclerView.adapter = numAdapter
                // Runs whenever the set of chosen numbers changes.
                numAdapter.item6hSelectListener = object : Item6hSelectListener {
                    override fun select(options: ArrayList<GameItemsResponse.OptionBean>) {
                        selectOptions = options
                        val odds = findOdds()
                        val size = options.size
                        val restrictions = numAdapter.itemType!!.restrictions[0]
                        // For example, with a restriction of 3 and 4 numbers chosen, the outer
                        // listener gets calPermutationAndCombination(4, 3) and leastNumber becomes
                        // 0. With only 2 chosen, it gets 0 and leastNumber becomes 3.
                        if (size >= restrictions){
                            item6hSelectListener?.select("${_menu.groups[0].group}@${_menu.groups[0].title}@${numAdapter.itemType!!.item}@${numAdapter.itemType!!.title}@$odds@$leftPosition", options, Sconst.calPermutationAndCombination(options.size, numAdapter.itemType!!.restrictions[0]))
                            leastNumber = 0
                        }else{
                            item6hSelectListener?.select("${_menu.groups[0].group}@${_menu.groups[0].title}@${numAdapter.itemType!!.item}@${numAdapter.itemType!!.title}@$odds@$leftPosition", options,0)
                            leastNumber = numAdapter.itemType!!.restrictions[0]
                        }
                        // Marks the type as special when any chosen option equals menu.special,
                        // then redraws only the current type's row.
                        typeAdapter.special = options.any { it.option == menu!!.special }
                        typeAdapter.notifyItemChanged(_menu.groups[0].items.indexOf(numAdapter.itemType))
                    }
                }
                // The type grid is created only when the menu has at least one group, and only the
                // first group is used.
                if (_menu.groups.isNotEmpty()){
                    val groupItemBean = _menu.groups[0]
                    typeAdapter = Game6HTypeAdapter(_context,groupItemBean.items)
                    //改消除闪动
                    (typeRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    typeRecyclerView.adapter = typeAdapter
                    typeAdapter.item6hSelectListener = object : Item6hSelectListener {
                        override fun select(itemType: GameItemsResponse.ItemsBean, select: Boolean) {
                            // Before the type changes, reports the previous type with an empty
                            // list and a count of 0, so its entry on the outer side is cleared.
                            if (numAdapter.itemType != null){
                                val odds = findOdds()
                                item6hSelectListener?.select("${_menu.groups[0].group}@${_menu.groups[0].title}@${numAdapter.itemType!!.item}@${numAdapter.itemType!!.title}@$odds@$leftPosition", arrayListOf(), 0)
                            }
                            // The same callback serves both selecting and deselecting. A deselect
                            // leaves no active type, so number changes cannot be turned into a
                            // key.
                            if (select){
                                numAdapter.itemType = itemType
                            }else{
                                numAdapter.itemType = null
                            }
                            // Redrawing only the positions in selectPositions resets the
                            // highlighted cells without reloading the whole grid.
                            if (numAdapter.selectedList.isNotEmpty()){
                                numAdapter.selectedList.clear()
                                for (position in numAdapter.selectPositions){
                                    numAdapter.notifyItemChanged(position)
                                }
                                numAdapter.selectPositions.clear()
                            }
                            leastNumber = 0
                        }
                    }

                }
            }
        }
    }

    /**
     * 0 means no minimum is pending; a positive value is the restriction that the current
     * selection has not yet reached.
     */
    var leastNumber = 0

    /**
     * Returns odds2 when the chosen options include the menu's special option, and odds otherwise.
     * This needs numAdapter.itemType to be set.
     */
    private fun findOdds(): String {
        return if (selectOptions.any { it.option == menu!!.special })
            numAdapter.itemType!!.odds2
        else
            numAdapter.itemType!!.odds
    }

    /**
     * Shows a toast with the required count and returns false while a minimum is pending.
     */
    fun checkNumbersLegal(): Boolean {
        return if (leastNumber > 0){
            ToastUtils.showToast(getString(R.string.s_game_choice_least,leastNumber.toString()))
            false
        }else{
            true
        }
    }

    companion object {

        /**
         * Stores the menu and position under the "menu" and "position" keys that onViewCreated
         * reads back.
         */
        fun newInstance(menu: GameItemsResponse.Menu,position: Int): GameItemsTwoFragment {

            val fragment = GameItemsTwoFragment()

            val bundle = Bundle()

            bundle.putSerializable("menu",menu)
            bundle.putInt("position",position)

            fragment.arguments = bundle

            return fragment
        }
    }

}
