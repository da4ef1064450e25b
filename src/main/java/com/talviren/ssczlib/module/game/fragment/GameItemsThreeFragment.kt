/*
 * Shows a menu's options in a three-column grid and passes each selection upward, together with an
 * @-joined description of the item that currently matches it. The first group's items are split by
 * title into two keys, one per radio button, and the smallest and largest first restriction is
 * recorded for each key. When the selection count changes, freshBtnText finds the item whose first
 * restriction equals that count, shows its odds and sets currentItem for the checked side; the
 * count is then compared with that side's minimum. The fragment must be built with newInstance so
 * onViewCreated can read the menu from its arguments.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.kotlin.log
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.game.Game6HNumAdapter
import com.talviren.ssczlib.module.game.adapter.listener.Item6hSelectListener
import kotlinx.android.synthetic.main.s_fragment_game_item_three.view.*

class GameItemsThreeFragment : BaseFragment() {

    var menu: GameItemsResponse.Menu? = null
    // Number of options currently selected in the grid; zero means nothing is picked, which
    // checkNumbersLegal accepts.
    internal var choiceNumber: Int = 0
    var item6hSelectListener: Item6hSelectListener? = null

    companion object {
        /**
         * Stores the menu under the "menu" key, which onViewCreated reads back, so the menu must
         * be Serializable to go into the bundle.
         */
        fun newInstance(menu: GameItemsResponse.Menu): GameItemsThreeFragment {
            val fragment = GameItemsThreeFragment()
            val bundle = Bundle()
            bundle.putSerializable("menu", menu)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_game_item_three, container, false)
    }

    private val keys = ArrayList<String>()
    // Items of the first group keyed by their title; filled only when at least two distinct titles
    // exist.
    private val maps = hashMapOf<String, List<GameItemsResponse.ItemsBean>>()

    internal lateinit var numAdapter: Game6HNumAdapter
    private var maxNumber0: Int = 0
    // Starts at 1000 so any real restriction lowers it; if no item under keys[0] has restrictions,
    // it stays 1000 and a selection is flagged 0 unless it holds at least 1000 options.
    internal var minNumber0: Int = 1000
    // Chooses which key's rules apply; because it starts false, keys[1]'s minimum and matching
    // item are used until it changes.
    internal var checkLeft: Boolean = false
    internal var currentItem: GameItemsResponse.ItemsBean? = null

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        if (null != bundle) {
            menu = bundle.getSerializable("menu") as GameItemsResponse.Menu?
        }

        menu?.let { currentMenu ->
            context?.let {
                requireView().numRecyclerView.isNestedScrollingEnabled = false
                requireView().numRecyclerView.layoutManager = GridLayoutManager(it, 3)
                numAdapter = Game6HNumAdapter(it, currentMenu.options)
                requireView().numRecyclerView.adapter = numAdapter

                numAdapter.item6hSelectListener = (object : Item6hSelectListener {
                    override fun select(options: ArrayList<GameItemsResponse.OptionBean>) {
                        choiceNumber = options.size
                        // Runs before the string is built so that currentItem already matches the
                        // new count; for example, picking 4 options sets currentItem to the
                        // checked side's item whose first restriction is 4, or keeps the previous
                        // item if none matches.
                        freshBtnText(options.size)
                        var stringOption =
                            currentMenu.groups[0].group + "@" + currentMenu.groups[0].title + "@" + currentItem?.item + "@" + currentItem?.title + "@" + currentItem?.odds + "@" + "10000"
                        // The third argument is 1 when the count meets the checked side's minimum
                        // and 0 otherwise; with minNumber0 at 3, two options send 0 and three send
                        // 1.
                        if (checkLeft) {
                            if (options.size >= minNumber0)
                                item6hSelectListener?.select(stringOption, options, 1)
                            else
                                item6hSelectListener?.select(stringOption, options, 0)
                        } else {
                            if (options.size >= minNumber1)
                                item6hSelectListener?.select(stringOption, options, 1)
                            else
                                item6hSelectListener?.select(stringOption, options, 0)
                        }
                    }
                })

                // Distinct item titles of the first group become the two radio button keys
                currentMenu.groups[0].items.forEach { item ->
                    if (!keys.contains(item.title)) {
                        keys.add(item.title)
                    }
                }
                if (keys.size > 1) {
                    requireView().rbHX0.text = currentMenu.groups[0].title + keys[0] + "\n "
                    requireView().rbHX1.text = currentMenu.groups[0].title + keys[1] + "\n "
                    keys.forEach { key ->
                        maps[key] = currentMenu.groups[0].items.filter { it.title == key }
                    }
                    // Track the item with the highest restriction and the min/max restriction per key
                    var maxItem0 = maps[keys[0]]!![0]
                    maps[keys[0]]!!.forEach { item ->
                        if (item.restrictions.isNotEmpty()) {
                            if (item.restrictions[0] > maxItem0.restrictions.getOrElse(0) { 0 })
                                maxItem0 = item
                            if (item.restrictions[0] > maxNumber0) {
                                maxNumber0 = item.restrictions[0]
                            }
                            if (item.restrictions[0] < minNumber0) {
                                minNumber0 = item.restrictions[0]
                            }
                        }
                    }
                    var maxItem1 = maps[keys[1]]!![0]
                    maps[keys[1]]!!.forEach { item ->
                        if (item.restrictions.isNotEmpty()) {
                            if (item.restrictions[0] > maxItem1.restrictions.getOrElse(0) { 0 })
                                maxItem1 = item
                            if (item.restrictions[0] > maxNumber1) {
                                maxNumber1 = item.restrictions[0]
                            }
                            if (item.restrictions[0] < minNumber1) {
                                minNumber1 = item.restrictions[0]
                            }
                        }
                    }
                    // Hands the two highest-restriction items, the menu and this fragment to the
                    // closure that reacts to changes in the radio group.
                    requireView().rgType.setOnCheckedChangeListener(
                        GameItemsThreeFragmentTypeCheckedClosure(
                            maxItem0, maxItem1, currentMenu, this
                        )
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun freshBtnText(num: Int) {
        var hasSelect = false
        for (item in maps[keys[0]]!!) {
            // getOrNull skips items without restrictions instead of failing; only the first match
            // is used, then the loop stops.
            if (item.restrictions.getOrNull(0) == num) {
                requireView().rbHX0.text =
                    menu!!.groups[0].title + keys[0] + "\n" + item.odds
                if (checkLeft)
                    currentItem = item
                hasSelect = true
                break
            }
        }
        if (!hasSelect) {
            // No item matches the count, so the odds line on this button is blanked.
            requireView().rbHX0.text = menu!!.groups[0].title + keys[0] + "\n "
        }
        hasSelect = false
        for (item in maps[keys[1]]!!) {
            if (item.restrictions.getOrNull(0) == num) {
                requireView().rbHX1.text =
                    menu!!.groups[0].title + keys[1] + "\n" + item.odds
                if (!checkLeft)
                    currentItem = item
                hasSelect = true
                break
            }
        }
        if (!hasSelect) {
            requireView().rbHX1.text = menu!!.groups[0].title + keys[1] + "\n "
        }
    }

    private var maxNumber1: Int = 0
    internal var minNumber1: Int = 1000

    fun checkNumbersLegal(): Boolean {
        // An empty selection passes; only a non-empty selection below the checked side's minimum
        // shows a toast and returns false, so 2 chosen with minNumber1 at 4 fails.
        if (choiceNumber > 0) {
            log("===checkNumbersLegal ==" + checkLeft + "  " + choiceNumber + "  " + minNumber0 + "  " + minNumber1)
            if (checkLeft && choiceNumber < minNumber0) {
                ToastUtils.showToast(getString(R.string.s_game_choice_least, minNumber0.toString()))
                return false
            } else if (!checkLeft && choiceNumber < minNumber1) {
                ToastUtils.showToast(getString(R.string.s_game_choice_least, minNumber1.toString()))
                return false
            }
        }
        return true
    }
}
