/*
 * start packs url and title into the intent as extras. initView reads them back and hands them to
 * a WebViewFragment that replaces the contents of web_container.
 */
package com.nortaza.toutranslate.ui.activity

import android.content.Context
import android.content.Intent
import com.ixvotix.baselib.activity.BaseActivity
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.ui.fragment.WebViewFragment

/**
 * Shows a web page with its title bar.
 */
class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
            )
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_web

    /**
     * Both extras are required: a missing url or title makes the !! throw while the activity
     * builds its view.
     */
    override fun initView() {
        val fragment = WebViewFragment.newInstance(
            intent.getStringExtra("url")!!,
            intent.getStringExtra("title")!!
        )
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commit()
    }

    override fun initData() {
    }
}
