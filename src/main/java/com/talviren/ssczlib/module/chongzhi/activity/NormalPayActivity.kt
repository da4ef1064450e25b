/*
 * Shows a payment page: init configures wvContent, reads the PayTransfer supplied by start, and
 * handleScend posts its fields through ChongZhiApi.payRoute and renders the returned HTML. Links
 * tapped in that page pass through shouldOverrideUrlLoadingByApp, which launches non-web schemes
 * as intents for other apps. The request lives until the activity's DESTROY event, and finish
 * clears and destroys the WebView.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ChongZhiApi
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.utils.SszUserSupport

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.s_activity_normal_pay.*

import okhttp3.ResponseBody

class NormalPayActivity : CZBaseActivity() {

    override fun layoutId(): Int = R.layout.s_activity_normal_pay

    override fun init() {
        initWebView()
        // start puts this extra under the same key; if it is missing, the cast to a non-null
        // PayTransfer throws.
        var payTransfer = intent.getSerializableExtra("payTransfer") as PayTransfer
        handleScend(payTransfer)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        wvContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // True means the URL was handled elsewhere and the WebView must not load it.
                if (shouldOverrideUrlLoadingByApp(view, url)) return true
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
        }
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale and uses the network
        // only on a cache miss.
        wvContent.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            allowFileAccess = true
            builtInZoomControls = true
            setSupportZoom(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        wvContent.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                if (newProgress == 100) {
                    progressBar1.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progressBar1.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progressBar1.progress = newProgress//设置进度值
                }

            }

            // A non-null message becomes a toast and the JsResult is cancelled, so the page's
            // alert() returns without a dialog; a null message falls back to the default handling.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (message != null) {
                    message.toast()
                    result!!.cancel()
                    return true
                }
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    /**
     * Sends the transfer's url and form fields together with the last logged-in user name and a
     * constant 1; the call runs on IO, delivers on the main thread and is disposed on DESTROY.
     */
    private fun handleScend(payTransfer: PayTransfer) {
        val chongZhiApi = HttpHelper.create(ChongZhiApi::class.java)
        chongZhiApi.payRoute(
                payTransfer.url,
                payTransfer.form.url,
                payTransfer.form.money,
                payTransfer.form.channel,
                payTransfer.form.showNum,
                payTransfer.form.time,
                payTransfer.form.bank,
                payTransfer.form.userId,
                payTransfer.form.sign,
                payTransfer.form.type,
                SszUserSupport.getLastLoginUserName(),
                1)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        var wvContent = findViewById<WebView>(R.id.wvContent)
                        // Reads the whole body as a string and renders it as UTF-8 HTML with no
                        // base URL.
                        wvContent.loadDataWithBaseURL(null, t.string(), "text/html", "utf-8", null)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showToast("支付页面加载失败，请稍后重试")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Returns true when the app took the URL over. Anything not starting with http or ftp, e.g.
     * tel:123, is parsed with URI_INTENT_SCHEME, which turns a plain scheme into an ACTION_VIEW
     * intent with that URI as data, and is then launched.
     */
    private fun shouldOverrideUrlLoadingByApp(view: WebView, url: String): Boolean {
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
            var intent: Intent
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: Exception) {
                val message = e.localizedMessage
                Log.e("xhx", message)
                if (message.contains("No Activity found to handle Intent")) {
                    ToastUtils.showToast("请先安装$title")
                }
                return false
            }

            // BROWSABLE limits targets to activities that accept browser links, and clearing
            // component and selector forces resolution by action, data and category rather than a
            // target named in the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // Clears every URI permission grant flag so a link in the page cannot pass URI grants
            // to the launched app.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            try {
                // startActivity throws when no app matches; if the message says so, a toast asks
                // to install one named by the activity title, and false hands the URL back to the
                // WebView.
                startActivity(intent)
                return true
            } catch (e: Exception) {
                val message = e.localizedMessage
                Log.e("xhx", message)
                if (message.contains("No Activity found to handle Intent")) {
                    ToastUtils.showToast("请先安装$title")
                }
                return false
            }
        }
        // 处理京东支付链接
        if (url.startsWith("https://h5pay.jd.com/jdpay/")) {
            // Loaded here in the same WebView and reported as handled.
            view.loadUrl(url)
            return true
        }
        return false
    }

    override fun finish() {
        // clearCache(true) also removes the disk cache; both calls are skipped if the view is not
        // found, and both run before super.finish.
        findViewById<WebView>(R.id.wvContent)?.clearCache(true)
        findViewById<WebView>(R.id.wvContent)?.destroy()
        super.finish()
    }

    companion object {
        fun start(context: Context, payTransfer: PayTransfer) {
            val intent = Intent(context, NormalPayActivity::class.java)
            intent.putExtra("payTransfer", payTransfer)
            context.startActivity(intent)
        }
    }
}
