/*
 * Shows the details of one dog breed. start() puts a BangDan into the Intent under the "bean" key,
 * and onCreate reads it back under that same key, so the two keys must match. onCreate fills
 * activity_details with the breed's name (as both the window title and the heading) and its
 * picture, which Glide loads from pics. A block of text is built from the doc_details string with
 * eight of the bean's fields.
 */
package com.talviren.ttzc.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.bean.BangDan

/** One breed with all that the list knows of it. */
class DocDetailsActivity : BaseActivity() {
    companion object {
        /**
         * Opening this screen through this method ensures the extra that onCreate casts is
         * present.
         */
        fun start(context: Context, bangDan: BangDan) {
            context.startActivity(Intent(context, DocDetailsActivity::class.java).putExtra("bean", bangDan))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        // A missing extra gives null, and casting null to the non-null BangDan throws, so the
        // activity must be started with the bean.
        val bean = intent.getSerializableExtra("bean") as BangDan
        title = bean.names
        findViewById<TextView>(R.id.tvTitle).text = bean.names
        Glide.with(this).load(bean.pics).into(findViewById<ImageView>(R.id.ivPic))
        // The eight fields are format arguments by position, so their order must match the
        // placeholders in doc_details.
        findViewById<TextView>(R.id.tvContent).text = getString(
            R.string.doc_details, bean.othernames, bean.comefrom, bean.tags, bean.zuxian,
            bean.iqranks, bean.shouming, bean.fedways, bean.desc
        )
    }
}
