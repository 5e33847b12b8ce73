/*
 * Pairs each icon with the title at the same list position, so the icons passed in must follow the
 * order of titles and number no more than six.
 */
package com.welvovex.electrician.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvovex.electrician.exam.R

/**
 * 我的 菜单：图标按位置配标题
 */
class MineMenuAdapter(icons: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_mine, icons) {

    private val titles = arrayOf("个人信息", "意见反馈", "关于我们", "隐私政策", "用户协议", "个性化推荐")

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_mine_icon, item)
            .setText(R.id.tv_mine_name, titles[getItemPosition(item)])
    }
}
