/*
 * Hosts two tab fragments in flTabs, tagged "0" and "1". show hides every attached fragment, then
 * adds the chosen one on first use or shows it again, so each tab keeps its state between
 * switches.
 */
package com.talviren.ssczlib.module.game.activity

import android.os.Bundle

import com.talviren.commonlib.base.BaseActivity
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.game.fragment.HomeFragment
import com.talviren.ssczlib.module.game.fragment.MineFragment
import kotlinx.android.synthetic.main.s_activity_home.*

/** The ssczlib program's start: two tabs, the lottery home and Mine; each fragment is added once, then hidden or shown. */
class SszHomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_home)
        // Any checked id other than rbMine maps to the home tab, index 0.
        rgTabs.setOnCheckedChangeListener { _, checkedId -> show(if (checkedId == R.id.rbMine) 1 else 0) }
        show(0)
    }

    private fun show(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(index.toString())
        if (fragment == null) transaction.add(R.id.flTabs, if (index == 0) HomeFragment() else MineFragment(), index.toString())
        else transaction.show(fragment)
        // Runs the transaction immediately and without a saved-state check, so a tab switch after
        // the state has been saved still goes through.
        transaction.commitNowAllowingStateLoss()
    }
}
