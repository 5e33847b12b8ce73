/*
 * Opens a bundled page whose title and path arrive as the "Title" and "Path" extras set by
 * STARTER.start.
 */
package com.welvovex.electrician.exam.activity

import android.content.Context
import android.webkit.WebView
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 网页：标题加 assets 下的页面
 */
class WebActivity : BaseActivity() {

    companion object STARTER {
        fun start(context: Context?, title: String, path: String) {
            context?.startActivity<WebActivity>("Title" to title, "Path" to path)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun init() {
        initTopBar(intent.getStringExtra("Title"))
        // "Path" must be present, because !! throws when getStringExtra returns null.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("Path")!!)
    }
}
