/*
 * Binds each question to a card of up to four lettered options and grades a tap in place. Type 0
 * gets two fixed options; any other type splits selection on "|". The first tap on a card records
 * the letter, marks the item done and whether it was correct, stores a wrong answer through
 * SQLdm.addWrongExam, redraws the card and sends fresh totals to the listener. With orderMode on,
 * each title is prefixed by its 1-based position.
 */
package com.welvovex.electrician.exam.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.entity.ExamModel
import com.welvovex.electrician.exam.util.SQLdm

/**
 * 试题：题干、选项（判断题只有 A 正确 / B 错误），点选后显示对错、答案和解析
 */
class ExamAdapter : BaseQuickAdapter<ExamModel, BaseViewHolder>(R.layout.item_exam) {

    interface OnCountChangeListener {
        fun onCountChanged(correctCount: Int, wrongCount: Int)
    }

    private var listener: OnCountChangeListener? = null
    private var orderMode = false
    private val optionIds = intArrayOf(R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d)

    fun setOnCountChangeListener(listener: OnCountChangeListener) {
        this.listener = listener
    }

    fun setOrderMode(orderMode: Boolean) {
        this.orderMode = orderMode
    }

    fun removeItem(pos: Int) = removeAt(pos)

    fun updateItem(pos: Int, exam: ExamModel) = setData(pos, exam)

    override fun convert(holder: BaseViewHolder, item: ExamModel) {
        val options = if (item.type == 0) listOf("正确", "错误") else item.selection!!.split("|")
        holder.setText(R.id.tv_exam_type, if (item.type == 0) "判断题" else "单选题")
        holder.setText(R.id.tv_exam_title, if (orderMode) "${getItemPosition(item) + 1}. ${item.title}" else item.title)
        // There are only four option views, so a selection with more parts shows just its first
        // four.
        optionIds.forEachIndexed { i, id ->
            val view = holder.getView<TextView>(id)
            view.visibility = if (i < options.size) View.VISIBLE else View.GONE
            if (i >= options.size) return@forEachIndexed
            val letter = "ABCD"[i].toString()
            view.text = "$letter. ${options[i]}"
            view.setTextColor(ContextCompat.getColor(context, when {
                // The answer check comes first, so a correct pick shows in the right color and
                // only a wrong pick takes the wrong color.
                item.isDone && letter == item.answer -> R.color.right
                item.isDone && letter == item.myAnswer -> R.color.wrong
                else -> R.color.text_dark
            }))
            view.setOnClickListener {
                // An answered item ignores taps, so each question is graded, stored and counted
                // once.
                if (item.isDone) return@setOnClickListener
                item.myAnswer = letter
                item.isDone = true
                item.isCorrect = letter == item.answer
                if (!item.isCorrect) SQLdm.addWrongExam(item)
                notifyItemChanged(getItemPosition(item))
                // Recounts both totals over all loaded items on each answer instead of keeping
                // running counters.
                listener?.onCountChanged(data.count { it.isDone && it.isCorrect }, data.count { it.isDone && !it.isCorrect })
            }
        }
        holder.setText(R.id.tv_exam_analysis, "答案：${item.answer}\n解析：${item.analysis}")
        holder.setGone(R.id.tv_exam_analysis, !item.isDone)
    }
}
