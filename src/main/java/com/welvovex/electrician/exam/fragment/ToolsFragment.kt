/*
 * Hosts a two-tab pager of ToolsFragment2 pages, built with codes 1 and 2, and acts as their click
 * callback. A click only records tabIndex, subIndex and selectedModel and calls prepareFirstItem
 * or prepareItem. The launch happens later in onLazyLoad, which reads those fields and clears
 * selectedModel, so one click opens at most once. Tab 1 starts a calculator activity, and tab 2
 * opens WebActivity with the model's path.
 */
package com.welvovex.electrician.exam.fragment

import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.activity.Calc1Activity
import com.welvovex.electrician.exam.activity.Calc2Activity
import com.welvovex.electrician.exam.activity.Calc3Activity
import com.welvovex.electrician.exam.activity.Calc4Activity
import com.welvovex.electrician.exam.activity.WebActivity
import com.welvovex.electrician.exam.adapter.ToolsPagerAdapter
import com.welvovex.electrician.exam.base.BaseExamFragment
import com.welvovex.electrician.exam.base.BaseFragment
import com.welvovex.electrician.exam.entity.ToolsModel
import com.welvovex.electrician.exam.view.OnToolsItemClickListener
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.jetbrains.anko.startActivity

class ToolsFragment : BaseExamFragment(), OnToolsItemClickListener {

    /**
     * Holds 1 or 2 for the page of the last click, or -1 before any click.
     */
    private var tabIndex = -1
    private var subIndex = -1
    private var selectedModel: ToolsModel? = null

    /**
     * Looked up again on each access, and throws if the fragment's view does not exist yet or any
     * more.
     */
    private val topbar get() = view!!.findViewById<QMUITopBarLayout>(R.id.topbar)
    private val qvp_tools get() = view!!.findViewById<QMUIViewPager>(R.id.qvp_tools)
    private val tab get() = view!!.findViewById<SlidingTabLayout>(R.id.tab)

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun initData() {
        topbar.setTitle("工具")
        val fragments: ArrayList<BaseFragment> = ArrayList()
        fragments.add(ToolsFragment2.Companion.create(1, this@ToolsFragment))
        fragments.add(ToolsFragment2.Companion.create(2, this@ToolsFragment))
        qvp_tools.adapter = ToolsPagerAdapter(childFragmentManager, fragments)
        tab.setViewPager(qvp_tools, arrayOf("电工计算", "电工手册"))
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Opens the tool that was clicked, then forgets it
        topbar.post {
            // Runs later through the top bar's message queue. A tabIndex other than 1 or 2 opens
            // nothing, yet the model is still cleared.
            selectedModel?.let {
                if (tabIndex == 1) {
                    openCalcTool(subIndex, it)
                } else if (tabIndex == 2) {
                    openWebPage(it)
                }
                selectedModel = null
            }
        }
    }

    override fun onToolsItemClick(tabIndex: Int, subIndex: Int, model: ToolsModel) {
        this.tabIndex = tabIndex
        this.subIndex = subIndex
        selectedModel = model
        if (subIndex == 0) {
            prepareFirstItem()
        }else {
            prepareItem()
        }
    }

    private fun openCalcTool(subIndex: Int, model: ToolsModel) {
        // Below 3, every index uses Calc1Activity with every '#' removed and the title trimmed,
        // e.g. "#Ohm# " becomes "Ohm". Indices 3 to 5 pick other activities, and above 5 nothing
        // opens.
        if (subIndex < 3) {
            val title = model.title.replace("#", "").trim()
            Calc1Activity.start(context, title)
        } else if (subIndex == 3) {
            requireActivity().startActivity<Calc2Activity>()
        } else if (subIndex == 4) {
            requireActivity().startActivity<Calc3Activity>()
        } else if (subIndex == 5) {
            requireActivity().startActivity<Calc4Activity>()
        }
    }

    private fun openWebPage(model: ToolsModel) {
        val title = model.title.replace("#", "").trim()
        WebActivity.start(context, title, model.path)
    }

}
