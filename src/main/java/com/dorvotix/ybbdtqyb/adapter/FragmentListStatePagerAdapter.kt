/*
 * Pages over a fixed fragment list, saving state of off-screen pages; only the current page is
 * resumed, others stop at started.
 */
package com.dorvotix.ybbdtqyb.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * fragments is reassignable, but nothing here notifies the pager, so callers must do that after
 * replacing it.
 */
class FragmentListStatePagerAdapter(fm: FragmentManager, var fragments: List<Fragment>) :
    FragmentStatePagerAdapter(
        fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
