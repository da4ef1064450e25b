/*
 * The breeds screen: a ViewPager with one BangDanFragment per title, linked to a TabLayout that
 * labels each tab with that title. It reuses fragment_jing_yan, so it relies on that layout having
 * viewPager and tabLayout. Each page gets only its title, so a title is both the label and what
 * its page is built from.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.talviren.ttzc.R

/** Breeds: the top-10 ranking, then one page of breeds a tag. */
class QuanZhongFragment : MBaseFragment() {
    companion object {
        val titles = listOf("排行榜", "小型犬", "中型犬", "大型犬")
    }

    override fun layoutId(): Int = R.layout.fragment_jing_yan

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        // The child manager nests the pages in this fragment, so they live and die with it.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = BangDanFragment.newInstance(titles[position])
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
        }
        // One tab is created per page, with text taken from getPageTitle.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }
}
