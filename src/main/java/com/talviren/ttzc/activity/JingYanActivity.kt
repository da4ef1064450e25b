/*
 * Shows one care article that arrives as a ZiXunBean under the "bean" extra, which start() puts
 * in. It reuses activity_details, the breed screen's layout. The window title is the article's
 * types, the heading is its titles and the body is its contents.
 */
package com.talviren.ttzc.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.bean.ZiXunBean

/** One care article. */
class JingYanActivity : BaseActivity() {
    companion object {
        fun start(context: Context, bean: ZiXunBean) {
            context.startActivity(Intent(context, JingYanActivity::class.java).putExtra("bean", bean))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        // Without the extra this cast throws, so use start().
        val bean = intent.getSerializableExtra("bean") as ZiXunBean
        title = bean.types
        // GONE hides the picture and frees its space, because this screen never loads an image
        // into the shared layout.
        findViewById<View>(R.id.ivPic).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = bean.titles
        findViewById<TextView>(R.id.tvContent).text = bean.contents
    }
}
