/*
 * Fills the home list with three fixed articles, set once in init; convert binds only the title
 * and view count to item_home and leaves content unshown.
 */
package com.welvovex.electrician.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.entity.HomeModel

/**
 * 首页文章，正文在 assets/article 下
 */
class HomeAdapter : BaseQuickAdapter<HomeModel, BaseViewHolder>(R.layout.item_home) {

    init {
        setList(listOf(
            article("电工证考试报名指南", 1286, "a1"),
            article("安全用电十条要点", 2304, "a2"),
            article("电工考试备考技巧", 967, "a3")
        ))
    }

    private fun article(title: String, browseNum: Int, file: String) = HomeModel().apply {
        this.title = title
        this.browseNum = browseNum
        content = "file:///android_asset/article/$file.htm"
    }

    override fun convert(holder: BaseViewHolder, item: HomeModel) {
        // A browseNum of 1286 is shown as 1286人浏览.
        holder.setText(R.id.tv_home_title, item.title)
            .setText(R.id.tv_home_browse, "${item.browseNum}人浏览")
    }
}
