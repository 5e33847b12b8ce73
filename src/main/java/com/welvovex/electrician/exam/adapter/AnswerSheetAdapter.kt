/*
 * Lists question numbers for an answer sheet. setTotalCount replaces the list with 1 to n, so n =
 * 3 gives 1, 2, 3, and n of zero or less gives an empty list.
 */
package com.welvovex.electrician.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvovex.electrician.exam.R

/**
 * 答题卡：题号 1..n
 */
class AnswerSheetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_answer_sheet) {

    fun setTotalCount(n: Int) = setList((1..n).toList())

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.tv_sheet_num, item.toString())
    }
}
