package com.talviren.commonlib.weight

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.talviren.commonlib.R

/**
 * A screen's title bar: back (closes the screen), the title (the screen's label unless set), and a right button
 * that calls titleRightBtnClick.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true)
        findViewById<TextView>(R.id.tvTitleBack).setOnClickListener { (context as? Activity)?.finish() }
        findViewById<TextView>(R.id.tvTitleText).text = (context as? Activity)?.title
    }

    fun setTitleText(title: CharSequence) {
        findViewById<TextView>(R.id.tvTitleText).text = title
    }
}
