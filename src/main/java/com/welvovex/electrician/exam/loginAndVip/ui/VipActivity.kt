/*
 * Buys VIP through Billing.service.purchase("vip"). A false result shows "支付未完成" and changes
 * nothing. On success it flags the current user and AppConfig.isVip, posts a UserEvent, shows a
 * toast and finishes.
 */
package com.welvovex.electrician.exam.loginAndVip.ui

import android.view.View
import android.widget.Toast
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.AppConfig
import com.welvovex.electrician.exam.base.BaseActivity
import com.welvovex.electrician.exam.loginAndVip.model.UserEvent
import com.welvovex.electrician.exam.manager.UserManager
import org.greenrobot.eventbus.EventBus
import standin.Billing

/**
 * 开通VIP，需已登录
 */
class VipActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun init() {
        initTopBar("开通VIP")
        findViewById<View>(R.id.btn_vip).setOnClickListener {
            if (!Billing.service.purchase("vip")) {
                showTimedToast(it, "支付未完成")
                return@setOnClickListener
            }
            // Needs a logged-in user, since the user from UserManager is used without a null
            // check.
            UserManager.getInstance().user.isVip = true
            AppConfig.isVip = true
            EventBus.getDefault().post(UserEvent())
            Toast.makeText(this, "VIP开通成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
