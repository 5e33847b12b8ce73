/*
 * Hosts the home, tools and mine fragments in one container and switches among them with three tab
 * views. init adds all three once under their tags, points each tab at selectTab with its index,
 * and opens index 0. selectTab shows the fragment at that index, hides the other two and marks
 * only that tab selected. tags and tabs are parallel arrays, so index i names both a fragment and
 * its tab.
 */
package com.welvovex.electrician.exam

import android.widget.TextView
import com.welvovex.electrician.exam.base.BaseActivity
import com.welvovex.electrician.exam.fragment.HomeFragment
import com.welvovex.electrician.exam.fragment.MineFragment
import com.welvovex.electrician.exam.fragment.ToolsFragment

/**
 * 首页：首页、工具、我的三个标签
 */
class MainActivity : BaseActivity() {

    private val tags = arrayOf("home", "tools", "mine")
    private val tabs = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_tools, R.id.tv_tab_mine)

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        val manager = supportFragmentManager
        // Adds only when "home" is absent, so an init that finds restored fragments does not stack
        // a second set.
        if (manager.findFragmentByTag(tags[0]) == null) {
            manager.beginTransaction()
                .add(R.id.fl_main, HomeFragment(), tags[0])
                .add(R.id.fl_main, ToolsFragment(), tags[1])
                .add(R.id.fl_main, MineFragment(), tags[2])
                .commitNow()
        }
        tabs.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { selectTab(index) }
        }
        // Runs after the synchronous commitNow, so all three tags resolve here; selectTab's !!
        // lookup throws for any tag not yet added.
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tags.forEachIndexed { i, tag ->
            val fragment = supportFragmentManager.findFragmentByTag(tag)!!
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
            findViewById<TextView>(tabs[i]).isSelected = i == index
        }
        transaction.commitNow()
    }
}
