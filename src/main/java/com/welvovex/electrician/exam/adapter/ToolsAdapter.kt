/*
 * Shows each tool with its icon, its title with every "#" removed and the ends trimmed (so "# 电阻
 * #" shows as "电阻"), and a card background set directly from the model's color value.
 */
package com.welvovex.electrician.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.entity.ToolsModel

/**
 * 工具条目：图标、标题和卡片颜色
 */
class ToolsAdapter : BaseQuickAdapter<ToolsModel, BaseViewHolder>(R.layout.item_tools) {

    override fun convert(holder: BaseViewHolder, item: ToolsModel) {
        holder.setImageResource(R.id.iv_tools_icon, item.icon)
            .setText(R.id.tv_tools_title, item.title.replace("#", "").trim())
        holder.itemView.setBackgroundColor(item.color)
    }
}
