/*
 * Base for recharge screens: onCreate closes the screen with a toast when offline, otherwise
 * inflates the subclass's layoutId, wires the back view and calls init. finish hides the soft
 * keyboard before closing.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.ssczlib.R

/**
 * describe：充值基类
 *
 */
abstract class CZBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When offline, setContentView and init never run, so subclass views are never set up.
        if (!NetworkUtils.isConnected()) {
            "当前网络不可用，请检查网络情况".toast()
            finish()
            return
        }
        setContentView(layoutId())
        // The ?. lets layouts without this back view skip the listener.
        findViewById<ImageView>(R.id.ivBack007)?.setOnClickListener { finish() }
        init()
    }


    abstract fun layoutId(): Int
    abstract fun init()

    fun mSetTitle(titleStr:String){
        // The title is set only if the layout has this view.
        findViewById<TextView>(R.id.tvTitle007)?.text = titleStr
    }

    /**
     * 重写finish完成收起键盘操作
     */
    override fun finish() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when a focused view exists and has a window token.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        super.finish()
    }
}
