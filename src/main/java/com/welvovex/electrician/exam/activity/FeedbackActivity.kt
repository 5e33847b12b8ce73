/*
 * Collects feedback text. An empty or whitespace-only entry shows a timed toast and keeps the
 * screen open; otherwise the text goes to FeedbackServer.send, a success toast shows and the
 * activity finishes.
 */
package com.welvovex.electrician.exam.activity

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity
import standin.FeedbackServer

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        initTopBar("意见反馈")
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_feedback).text.toString()
            if (text.isBlank()) {
                showTimedToast(it, "请输入反馈内容")
            } else {
                FeedbackServer.send(text)
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
