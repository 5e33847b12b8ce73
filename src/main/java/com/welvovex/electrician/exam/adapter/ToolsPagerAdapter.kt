/*
 * Serves a fixed list of fragments to a pager, one page each in list order. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed, and the others stay at
 * the started state.
 */
package com.welvovex.electrician.exam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welvovex.electrician.exam.base.BaseFragment

/**
 * 工具页的两个子页
 */
class ToolsPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<BaseFragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
