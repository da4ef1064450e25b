/*
 * Hosts four pages in a pager and switches between them from a radio group. initView builds
 * ExtensionVpAdapter, and each checked tab id is mapped to a page index that becomes the current
 * item. start is the entry point that launches this screen from any Context.
 */
package com.talviren.ttzclib.module.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.extension.adapters.ExtensionVpAdapter
import com.talviren.ttzclib.module.gamek3.widge.NoTouchViewPager

/**
 * @notes 推广中心
 */
class ExtensionActivity: BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extension)

        initView()
    }

    private fun initView() {
        val adapter = ExtensionVpAdapter(supportFragmentManager)
        findViewById<NoTouchViewPager>(R.id.vpExtension).adapter = adapter
        // With four pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild the fragments.
        findViewById<NoTouchViewPager>(R.id.vpExtension).offscreenPageLimit = 3

        findViewById<RadioGroup>(R.id.rgExtension).setOnCheckedChangeListener { _, i ->
            when(i){
                R.id.tab1 -> 0
                R.id.tab2 -> 1
                R.id.tab3 -> 2
                R.id.tab4 -> 3
                else -> null
            }?.also {
                findViewById<NoTouchViewPager>(R.id.vpExtension).setCurrentItem(it)

            }
        }
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,ExtensionActivity::class.java))
        }
    }
}
