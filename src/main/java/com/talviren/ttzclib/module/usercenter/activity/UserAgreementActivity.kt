/*
 * Displays a legal statement bundled as a local HTML asset inside an AgentWeb view under a fixed
 * title. The web view's pause, resume and destroy are forwarded from the activity's own lifecycle.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup

import com.just.agentweb.AgentWeb
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R

import kotlinx.android.synthetic.main.activity_game_rules.*

class UserAgreementActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rules)
        initUI()
    }

    private fun initUI() {
        ctbUserAgreement.setTitleText("法律声明")
        // The -1 layout values are MATCH_PARENT, so the web view fills its container, and the page
        // is loaded from app assets rather than the network.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webViewContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#ffde58"), 2)
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/protocol/protocol.html")
    }

    // The web view is paused before the activity's own onPause runs.
    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    // This is assigned in initUI during onCreate, so the later lifecycle overrides always find it
    // set.
    private lateinit var mAgentWeb: AgentWeb

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UserAgreementActivity::class.java)
            context.startActivity(intent)
        }
    }
}
