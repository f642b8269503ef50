/*
 * Hands a fixed list of fragments to a ViewPager: the page count is the list size and each
 * position returns the fragment already held at that index.
 */
package com.dorvotix.ybbdtqyb.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(fragmentManager: FragmentManager,private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]!!
    }




}
