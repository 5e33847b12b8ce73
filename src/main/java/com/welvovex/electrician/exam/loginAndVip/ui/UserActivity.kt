/*
 * Shows the current user's name and VIP flag and offers logout. Logout clears the user in
 * UserManager, sets AppConfig.isVip to false, posts a UserEvent so listeners can refresh, and
 * finishes.
 */
package com.welvovex.electrician.exam.loginAndVip.ui

import android.view.View
import android.widget.TextView
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.AppConfig
import com.welvovex.electrician.exam.base.BaseActivity
import com.welvovex.electrician.exam.loginAndVip.model.UserEvent
import com.welvovex.electrician.exam.manager.UserManager
import org.greenrobot.eventbus.EventBus

/**
 * 个人信息
 */
class UserActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun init() {
        initTopBar("个人信息")
        // Needs a logged-in user: with none, user is null and reading username throws.
        val user = UserManager.getInstance().user
        findViewById<TextView>(R.id.tv_username).text = "用户名：" + user.username
        findViewById<TextView>(R.id.tv_user_vip).text = "VIP：" + if (user.isVip) "是" else "否"
        findViewById<View>(R.id.btn_logout).setOnClickListener {
            UserManager.getInstance().user = null
            AppConfig.isVip = false
            EventBus.getDefault().post(UserEvent())
            finish()
        }
    }
}
