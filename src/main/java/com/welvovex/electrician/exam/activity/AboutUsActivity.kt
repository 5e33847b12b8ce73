/*
 * Shows an about page whose version line is "版本 " followed by the versionName the package manager
 * reports for this app.
 */
package com.welvovex.electrician.exam.activity

import android.widget.TextView
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.base.BaseActivity

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun init() {
        initTopBar("关于我们")
        findViewById<TextView>(R.id.tv_version).text =
            "版本 " + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
