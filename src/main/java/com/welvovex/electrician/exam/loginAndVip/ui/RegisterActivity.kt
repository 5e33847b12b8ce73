/*
 * Logs in or registers through a single username and password form, with both buttons going
 * through submit. submit refuses an empty field, calls SignInService and stores the returned user
 * in UserManager. It then posts a UserEvent, opens VipActivity when started with toVip true, and
 * finishes.
 */
package com.welvovex.electrician.exam.loginAndVip.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity
import com.welvovex.electrician.exam.loginAndVip.model.UserEvent
import com.welvovex.electrician.exam.manager.UserManager
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import standin.SignInService

/**
 * 登录/注册
 */
class RegisterActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, toVip: Boolean) {
            context?.startActivity<RegisterActivity>("ToVip" to toVip)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun init() {
        initTopBar("登录/注册")
        findViewById<View>(R.id.btn_login).setOnClickListener { submit(it, true) }
        findViewById<View>(R.id.btn_register).setOnClickListener { submit(it, false) }
    }

    private fun submit(view: View, login: Boolean) {
        val username = findViewById<EditText>(R.id.et_username).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        // Only empty fields are refused; whitespace still counts as input.
        if (username.isEmpty() || password.isEmpty()) {
            showTimedToast(view, "请输入用户名和密码")
            return
        }
        // An IllegalArgumentException from the sign-in call shows its message and keeps the screen
        // open. The assignment never happens then, so UserManager keeps its previous user and no
        // event is posted.
        try {
            UserManager.getInstance().user =
                if (login) SignInService.login(username, password) else SignInService.register(username, password)
        } catch (e: IllegalArgumentException) {
            showTimedToast(view, e.message)
            return
        }
        EventBus.getDefault().post(UserEvent())
        // The ToVip extra defaults to false, so only callers that pass true go on to VipActivity.
        if (intent.getBooleanExtra("ToVip", false)) startActivity<VipActivity>()
        finish()
    }
}
