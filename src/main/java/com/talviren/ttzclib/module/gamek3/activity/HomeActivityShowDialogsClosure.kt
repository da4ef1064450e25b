/*
 * Keeps a dialog's ViewPager page counter, a shared selected index and its confirm button's
 * caption in step with the page the user lands on; scroll callbacks are ignored.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.support.v4.view.ViewPager
import android.widget.TextView
import java.util.concurrent.atomic.AtomicReference

class HomeActivityShowDialogsClosure(
        private val tvPages: TextView,
        private val dataList:ArrayList<*>,
        private val selPosition:AtomicReference<Int?>,
        private val btnConfirm:TextView):
        ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The counter is one-based, so position 0 of 3 items reads 1/3.
        tvPages.text = "${position+1}/${dataList.size}"
        selPosition.set(position)
        // Every page but the last offers the next item; with 3 items, positions 0 and 1 show that
        // caption and position 2 shows the confirm caption.
        if(position<dataList.size-1){
            btnConfirm.text = "下一条"
        }else{
            btnConfirm.text = "确定"
        }
    }

}
