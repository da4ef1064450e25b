/*
 * Supplies RankFragment pages to a ViewPager from a list of rank groups. getCount reports
 * Int.MAX_VALUE once there are two or more groups. Both getItem and instantiateItem reduce the
 * pager position modulo the list size, so every position maps back to one group and to its
 * fragment cached in the SparseArray.
 */
package com.talviren.ssczlib.module.game.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.module.game.fragment.RankFragment

/**
 * Endless pager: positions wrap around the list (of two pages or more), one cached fragment per list entry.
 */
class HomeRankAdapter(fm: FragmentManager, val list: List<ArrayList<HomeRankResponse.RanksBean>>) : FragmentPagerAdapter(fm) {
    private val fragments=SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        // Example: with three groups, position 7 gives index 1, so the fragment already built for
        // group 1 is reused.
        var fragment = fragments.get(position % list.size)
        if (fragment == null) {
            fragment = RankFragment.newInstance(list[position % list.size])
            fragments.put(position % list.size, fragment)
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The wrapped index is what the base class uses to look up its fragment, instead of the
        // raw pager position.
        return super.instantiateItem(container, position % list.size)
    }

    override fun getCount(): Int {
        // An empty list gives zero pages, and a single group gives one page with no wrapping.
        return if (list.size < 2) list.size else Int.MAX_VALUE
    }
}
