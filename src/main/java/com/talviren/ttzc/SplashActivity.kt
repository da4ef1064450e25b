/*
 * Chooses the app's first screen from a remote switch fetched at the domain-list URL. The success
 * handler only records settings and sets the lottery flag. Navigation happens in onFinal, which
 * reads that flag, so the main screen opens unless a successful answer with swi 1 arrived first.
 */
package com.talviren.ttzc

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.CompanyUtils
import com.talviren.ttzc.activity.MainActivity
import com.talviren.ttzc.entity.toggle.FirstToggleResponse
import com.talviren.ttzc.entity.toggle.Toggle
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.utils.SPUtils
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * The start: reads the remote switch, keeps the server line (unless one was picked before) and the referrer it gives,
 * then opens the lottery (swi 1) or the dog-content main screen.
 */
class SplashActivity : BaseActivity() {
    /**
     * This stays false until a successful switch answer has swi equal to 1, so MainActivity is the
     * default.
     */
    private var lottery = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        MyHttpHelper.mApi.getToggle(CommonLib.DOMAIN_LIST_URL)
            .compose(RxSchedulers.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : MyBaseObserver<FirstToggleResponse>() {
                override fun onHandlerSuccess(t: FirstToggleResponse?) {
                    // Any other code leaves every stored setting untouched and keeps the default
                    // screen.
                    if (t?.code != 1111) return
                    // The Data field is decoded from Base64 into JSON before Gson reads it into
                    // Toggle.
                    val toggle = Gson().fromJson(CompanyUtils.toggle2Json(t.data), Toggle::class.java)
                    // A server URL stored earlier wins, so a line picked before survives restarts.
                    // The referrer and service URL are overwritten on every successful answer.
                    if (SPUtils.baseServerUrl.isEmpty()) SPUtils.setBaseServerUrl(toggle.serverUrl)
                    SPUtils.setReferrer(toggle.referrer)
                    SPUtils.setKeFuUrl(toggle.url)
                    lottery = toggle.swi == 1
                }

                override fun onFinal() {
                    if (lottery) HomeActivity.start(this@SplashActivity)
                    else startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    // finish removes the splash from the back stack, so pressing back does not
                    // return to it.
                    finish()
                }
            })
    }
}
