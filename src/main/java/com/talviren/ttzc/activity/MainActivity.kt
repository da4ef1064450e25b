/*
 * The main screen has two tabs. Selecting a tab swaps the fragment at the same index of a fixed
 * list into flContent. Tab positions and list indexes must stay aligned: tab 0 is
 * QuanZhongFragment and tab 1 is JingYanFragment.
 */
package com.talviren.ttzc.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzc.R
import com.talviren.ttzc.fragment.JingYanFragment
import com.talviren.ttzc.fragment.QuanZhongFragment

/** The dog-content main screen: breeds and care articles. */
class MainActivity : BaseActivity() {
    /**
     * Each fragment instance is made once per activity and is re-added by every switch, so a
     * fragment keeps its fields across tab changes.
     */
    private val fragments = listOf<Fragment>(QuanZhongFragment(), JingYanFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabs = findViewById<TabLayout>(R.id.tabMain)
        tabs.addTab(tabs.newTab().setText(R.string.tab_breeds))
        tabs.addTab(tabs.newTab().setText(R.string.tab_care))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first tab added is already selected before the listener is attached, so no selection
        // event fires for it; this call shows page 0.
        showTab(0)
    }

    private fun showTab(position: Int) {
        // replace removes the fragment currently in flContent before adding the chosen one.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments[position]).commit()
    }
}
