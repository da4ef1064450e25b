/*
 * Shows a rules page in an embedded AgentWeb view. onCreate asks UserCenterApi for the page URL of
 * a type string, and only when that request succeeds does initUI build the web view and load the
 * URL. Until then mAgentWeb stays null, which is why every lifecycle forward uses safe calls. A
 * shared WebViewClient runs script on each resource load to hide the page header and footer.
 * Calling start without a type leaves the extra out, so onCreate falls back to "50".
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.just.agentweb.AgentWeb
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.commonlib.weight.GlobalProgressDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import kotlinx.android.synthetic.main.activity_game_rules.*

class GameRulesActivity: BaseActivity(){

    // Null until the rules URL arrives, then set once in initUI and read by the pause, resume and
    // destroy forwards.
    private var mAgentWeb: AgentWeb? = null




    private val mClient = object :WebViewClient(){
        override fun onLoadResource(view: WebView?, url: String?) {
            // Runs on every resource load rather than once, so the body header and the main footer
            // stay hidden and main is moved to top 0 while the page keeps loading more parts.
            view?.loadUrl("javascript:function setTop(){document.querySelector('body > header').style.display=\"none\";document.querySelector('body > main > footer').style.display=\"none\";document.querySelector('body > main').style.top=\"0\";}setTop();")
            super.onLoadResource(view, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rules)

        //获取要加载的类型
        val type = intent?.getStringExtra(EXTRA_TYPE)?: "50"

        // The request is bound to DESTROY, so a response that arrives after the activity is gone
        // never reaches initUI.
        HttpHelper.create(UserCenterApi::class.java)
            .loadGameRules(type)
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<String>() {
                override fun onHandlerSuccess(value: String) {
                    initUI(value)
                }
            })
    }


    private fun initUI(url:String){

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(webViewContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
            .useDefaultIndicator(Color.parseColor("#ffde58"),2)// 使用默认进度条
            .setWebViewClient(mClient)
            .createAgentWeb()
            .ready()
            .go(url)

        // The web view is reached through AgentWeb's creator after go(url), so these settings are
        // applied once loading has already been started.
        val webCreator = mAgentWeb!!.webCreator
        val webView = webCreator.webView
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // When offline, cached copies are served even if they are stale; when online, the normal
        // cache policy applies.
        webView.settings.cacheMode =
            if(!NetworkUtils.isConnected()) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_DEFAULT
    }



    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // Each forward is skipped if the URL request has not succeeded, because mAgentWeb is still
        // null then.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun titleRightBtnClick(view: View) {
        GlobalProgressDialog(this,true).show()
    }




    companion object {
        private const val EXTRA_TYPE = "type"
        fun start(context: Context) {
            context.startActivity(Intent(context, GameRulesActivity::class.java))
        }
        fun start(context: Context,type:String) {
            val intent = Intent(context, GameRulesActivity::class.java)
            intent.putExtra(EXTRA_TYPE,type)
            context.startActivity(intent)
        }

    }
}
