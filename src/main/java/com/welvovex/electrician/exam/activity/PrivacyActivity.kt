/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the "Type" extra that start puts in.
 * 0 gives the privacy policy and any other value gives the user agreement. A missing extra reads
 * as 0, so the privacy page. The title follows the same choice.
 */
package com.welvovex.electrician.exam.activity

import android.content.Context
import android.webkit.WebView
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 隐私政策(0) / 用户协议(1)
 */
class PrivacyActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, type: Int) {
            context?.startActivity<PrivacyActivity>("Type" to type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun init() {
        val privacy = intent.getIntExtra("Type", 0) == 0
        initTopBar(if (privacy) "隐私政策" else "用户协议")
        findViewById<WebView>(R.id.web_view)
            .loadUrl(if (privacy) "file:///android_asset/privacy.htm" else "file:///android_asset/agreement.htm")
    }
}
