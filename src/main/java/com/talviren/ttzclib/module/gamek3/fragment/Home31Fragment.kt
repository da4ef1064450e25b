/*
 * Shows the customer-service page in a web view, reading its address from SPUtils each time the
 * view is created.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.R
import com.talviren.ttzclib.utils.SPUtils

/** Customer service: the web page that the switch names. */
class Home31Fragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home31, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.wvKeFu).apply {
            // JavaScript is enabled before the page is loaded.
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this web view instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(SPUtils.getKeFuUrl())
        }
    }
}
