/*
 * Hosts a tabbed pager of advice categories whose labels are the fixed titles list, which is
 * handed to ZXPagerAdapter with the child fragment manager.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.ZXPagerAdapter

class JingYanFragment : MBaseFragment() {
    companion object {
        val titles= listOf("习性","喂养","养育","繁殖","美容","选购","小狗")
    }
    override fun layoutId(): Int {
        return R.layout.fragment_jing_yan
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<ViewPager>(R.id.viewPager).apply {
            adapter=ZXPagerAdapter(titles,childFragmentManager)
        }
        // The pager's adapter is set first, since setupWithViewPager builds the tabs from the
        // adapter's pages.
        getView()!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(getView()!!.findViewById(R.id.viewPager))
    }
}
