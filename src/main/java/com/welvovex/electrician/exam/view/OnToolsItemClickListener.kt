package com.welvovex.electrician.exam.view

import com.welvovex.electrician.exam.entity.ToolsModel

/**
 * 工具条目点击：tabIndex 为页（1 计算，2 手册），subIndex 为条目位置
 */
interface OnToolsItemClickListener {
    fun onToolsItemClick(tabIndex: Int, subIndex: Int, model: ToolsModel)
}
