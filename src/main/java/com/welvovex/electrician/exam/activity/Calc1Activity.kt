/*
 * Runs one of six fixed calculations chosen by title. The base class reads the title from the
 * "Title" extra that start sets, and each subclass pins its own title. init labels one input row
 * per formula input and hides the unused rows, and the button writes compute's text to the result
 * view. compute reads the fields in label order, stops at the first empty or invalid one with a
 * prompt, and otherwise applies the formula.
 */
package com.welvovex.electrician.exam.activity

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 结果符号、单位、除数输入框的位置（-1 无）、输入项和算式
 */
private class Formula(val name: String, val unit: String, val divisor: Int, val labels: List<String>, val calc: (List<Double>) -> Double)

/**
 * divisor is the index of the input that may not be zero, and -1 matches no index. Example: 转速计算
 * with 50 and 2 gives 60 * 50 / 2 = 1500.
 */
private val formulas = mapOf(
    "电压计算" to Formula("U", "V", -1, listOf("电流(A)", "电阻(Ω)")) { it[0] * it[1] },
    "电流计算" to Formula("I", "A", 1, listOf("电压(V)", "电阻(Ω)")) { it[0] / it[1] },
    "功率计算" to Formula("P", "W", -1, listOf("电压(V)", "电流(A)")) { it[0] * it[1] },
    "电阻计算" to Formula("R", "Ω", 2, listOf("电阻率(Ω·mm²/m)", "长度(m)", "截面积(mm²)")) { it[0] * it[1] / it[2] },
    "转速计算" to Formula("n", "r/min", 1, listOf("频率(Hz)", "极对数")) { 60 * it[0] / it[1] },
    "扭矩计算" to Formula("T", "N·m", 1, listOf("功率(kW)", "转速(r/min)")) { 9550 * it[0] / it[1] }
)

/**
 * 电工计算：按标题选算式，电压/电流/功率由 start 传标题，其余子类固定标题
 */
open class Calc1Activity : BaseActivity() {

    companion object {
        fun start(context: Context?, title: String) {
            context?.startActivity<Calc1Activity>("Title" to title)
        }
    }

    private val rows = intArrayOf(R.id.ll_calc1, R.id.ll_calc2, R.id.ll_calc3)
    private val labels = intArrayOf(R.id.tv_calc1, R.id.tv_calc2, R.id.tv_calc3)
    private val fields = intArrayOf(R.id.et_calc1, R.id.et_calc2, R.id.et_calc3)

    protected open fun calcTitle(): String = intent.getStringExtra("Title")!!

    override fun getLayoutId(): Int {
        return R.layout.activity_calc
    }

    override fun init() {
        val title = calcTitle()
        // getValue throws for a title that is not a key of formulas, so start must be given one of
        // those keys.
        val formula = formulas.getValue(title)
        initTopBar(title)
        rows.forEachIndexed { i, id ->
            if (i < formula.labels.size) findViewById<TextView>(labels[i]).text = formula.labels[i]
            else findViewById<View>(id).visibility = View.GONE
        }
        findViewById<View>(R.id.btn_calc).setOnClickListener {
            findViewById<TextView>(R.id.tv_result).text = compute(formula)
        }
    }

    /**
     * 空输入提示“请输入…”，非数字或除数为 0 提示“请输入有效的…”
     */
    private fun compute(formula: Formula): String {
        val values = ArrayList<Double>()
        formula.labels.forEachIndexed { i, label ->
            val name = label.substringBefore("(")
            val text = findViewById<EditText>(fields[i]).text.toString().trim()
            if (text.isEmpty()) return "请输入$name"
            val value = text.toDoubleOrNull()
            // Zero is refused only at the divisor index; for 电阻计算 that is the third input, index
            // 2.
            if (value == null || (i == formula.divisor && value == 0.0)) return "请输入有效的$name"
            values.add(value)
        }
        // Formats to two decimals: 扭矩计算 with 7.5 and 1500 gives 9550 * 7.5 / 1500 = 47.75, shown
        // as "T = 47.75 N·m".
        return "${formula.name} = ${String.format("%.2f", formula.calc(values))} ${formula.unit}"
    }
}

class Calc2Activity : Calc1Activity() {
    override fun calcTitle() = "电阻计算"
}

class Calc3Activity : Calc1Activity() {
    override fun calcTitle() = "转速计算"
}

class Calc4Activity : Calc1Activity() {
    override fun calcTitle() = "扭矩计算"
}
