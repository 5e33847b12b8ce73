/*
 * Opens the tools tab of MainActivity and reaches each tool through its pager. A page is selected,
 * its fragment's root view is used as the list, a row is tapped, and the Intent started by that
 * tap is checked. Calculator screens are also built directly with a Title extra and given text in
 * up to three fields. Their result label is then read, which covers computed values and the
 * refusals for empty or invalid input. findViewHolderForAdapterPosition returns null for rows off
 * screen, so tapped positions must fit the screen size set by the qualifier.
 */
package com.welvovex.electrician.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.welvovex.electrician.exam.activity.Calc1Activity
import com.welvovex.electrician.exam.activity.Calc2Activity
import com.welvovex.electrician.exam.activity.Calc3Activity
import com.welvovex.electrician.exam.activity.Calc4Activity
import com.welvovex.electrician.exam.activity.WebActivity
import com.welvovex.electrician.exam.adapter.ToolsPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tool pages, calculators and manual pages through MainActivity's Tools tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ToolsTest {

    private lateinit var main: MainActivity
    private lateinit var tools: View

    @Before
    fun setUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_tools).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // requireView throws if the fragment has no view yet, so the tab click and idle must come
        // first.
        tools = main.supportFragmentManager.findFragmentByTag("tools")!!.requireView()
    }

    /** Taps an item of page 0 or 1 and returns the screen it starts. */
    private fun tap(page: Int, position: Int): Intent {
        val pager = tools.findViewById<QMUIViewPager>(R.id.qvp_tools)
        // Setting currentItem and idling lets the pager create and lay out that page's fragment
        // before its view is read.
        pager.currentItem = page
        shadowOf(Looper.getMainLooper()).idle()
        // The page fragment's root view is itself the RecyclerView, so it is cast straight from
        // requireView.
        val recycler = (pager.adapter as ToolsPagerAdapter).getItem(page).requireView() as RecyclerView
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This is a platform type that is null when the tap started nothing, and the callers' !!
        // then throws.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun listsTwoPages() {
        val tab = tools.findViewById<SlidingTabLayout>(R.id.tab)
        assertEquals(2, tab.tabCount)
        assertEquals("电工计算", tab.getTitleView(0).text.toString())
        assertEquals("电工手册", tab.getTitleView(1).text.toString())
        // The pager's page count must match the two titles in the tab strip.
        assertEquals(2, tools.findViewById<QMUIViewPager>(R.id.qvp_tools).adapter!!.count)
    }

    @Test
    fun calculatorItemsOpenTheirScreens() {
        val first = tap(0, 0)
        assertEquals(Calc1Activity::class.java.name, first.component!!.className)
        assertEquals("电压计算", first.getStringExtra("Title"))
        // Rows 3, 4 and 5 of page 0 each open a different calculator screen, while row 0 opens
        // Calc1Activity titled for voltage.
        assertEquals(Calc2Activity::class.java.name, tap(0, 3).component!!.className)
        assertEquals(Calc3Activity::class.java.name, tap(0, 4).component!!.className)
        assertEquals(Calc4Activity::class.java.name, tap(0, 5).component!!.className)
    }

    @Test
    fun manualItemOpensItsPage() {
        val intent = tap(1, 0)
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///android_asset/electrician_manual/dgrmjc.htm", intent.getStringExtra("Path"))
    }

    private fun <T : Activity> calc(cls: Class<T>, title: String?, vararg input: String): String {
        // Calc1Activity picks its formula from the Title extra, so the three Calc1 calls below
        // differ only by title.
        val activity = Robolectric.buildActivity(cls, Intent(main, cls).putExtra("Title", title)).setup().get()
        val fields = intArrayOf(R.id.et_calc1, R.id.et_calc2, R.id.et_calc3)
        // Only as many fields as inputs are filled, so a fourth input would index past the field
        // array and throw.
        input.forEachIndexed { i, s -> activity.findViewById<EditText>(fields[i]).setText(s) }
        activity.findViewById<View>(R.id.btn_calc).performClick()
        // The label is read right after the click with no idle, so the result has to be set
        // synchronously in the click handler.
        return activity.findViewById<TextView>(R.id.tv_result).text.toString()
    }

    @Test
    fun calculatorsCompute() {
        // The expected values match simple arithmetic on the inputs: 2 × 110 = 220.00, 220 / 100 =
        // 2.20 and 220 × 5 = 1100.00, all shown with two decimals.
        assertEquals("U = 220.00 V", calc(Calc1Activity::class.java, "电压计算", "2", "110"))
        assertEquals("I = 2.20 A", calc(Calc1Activity::class.java, "电流计算", "220", "100"))
        assertEquals("P = 1100.00 W", calc(Calc1Activity::class.java, "功率计算", "220", "5"))
        // Likewise 0.0175 × 100 / 2.5 = 0.70, 60 × 50 / 2 = 1500.00, and 9550 × 7.5 / 1450 ≈
        // 49.397, which rounds to 49.40.
        assertEquals("R = 0.70 Ω", calc(Calc2Activity::class.java, null, "0.0175", "100", "2.5"))
        assertEquals("n = 1500.00 r/min", calc(Calc3Activity::class.java, null, "50", "2"))
        assertEquals("T = 49.40 N·m", calc(Calc4Activity::class.java, null, "7.5", "1450"))
    }

    @Test
    fun calculatorsRefuseEmptyAndInvalidFields() {
        // An empty field, a zero divisor and a lone "." are each refused with a message in the
        // result label instead of a number.
        assertEquals("请输入电阻", calc(Calc1Activity::class.java, "电压计算", "2", ""))
        assertEquals("请输入有效的电阻", calc(Calc1Activity::class.java, "电流计算", "220", "0"))
        assertEquals("请输入有效的频率", calc(Calc3Activity::class.java, null, ".", "2"))
    }
}
