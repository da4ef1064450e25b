/*
 * Shows a web page inside the activity. A WebView built in code fills the layout's container and
 * loads the URL from the intent.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R

/** A promotion's page (extra "url"). */
class DiscountDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rules)
        val web = WebView(this)
        // A plain WebViewClient keeps links loading in this WebView rather than passing them to
        // another app.
        web.webViewClient = WebViewClient()
        findViewById<FrameLayout>(R.id.webViewContainer).addView(web, ViewGroup.LayoutParams(-1, -1))
        web.loadUrl(intent.getStringExtra("url"))
    }
}
