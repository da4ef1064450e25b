/*
 * Pages one JYContentFragment per title, building each from its title string. The same title
 * labels the page's tab, and the page count equals the number of titles.
 */
package com.talviren.ttzc.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talviren.ttzc.fragment.JYContentFragment

class ZXPagerAdapter(private val titles: List<String>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = JYContentFragment.newInstance(titles[position])

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
