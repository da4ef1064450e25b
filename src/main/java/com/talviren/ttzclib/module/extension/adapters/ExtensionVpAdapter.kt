/*
 * Supplies the four pages of the extension screen, creating a new fragment for each position the
 * pager asks for.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talviren.commonlib.base.ViewPagerLazyFragment
import com.talviren.ttzclib.module.extension.fragments.CommissionRecordFragment
import com.talviren.ttzclib.module.extension.fragments.ExtensionMessageFragment
import com.talviren.ttzclib.module.extension.fragments.MembershipBettingFragment
import com.talviren.ttzclib.module.extension.fragments.MembershipListFragment

/**
 * @notes 推广中心Adapter
 */
class ExtensionVpAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): ViewPagerLazyFragment {
        // Positions 0 to 2 each get their own fragment. Since the count is 4, only position 3
        // reaches the else branch and gets the commission record page.
        return when (position) {
            0 -> ExtensionMessageFragment()
            1 -> MembershipListFragment()
            2 -> MembershipBettingFragment()
            else -> CommissionRecordFragment()
        }

    }

    override fun getCount(): Int = 4


}
