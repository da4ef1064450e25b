/*
 * Pages endlessly through a fixed list of image views, so one ImageView backs many page positions.
 * The count is reported as Int.MAX_VALUE, and each position maps onto the list by remainder.
 * Because views are reused, instantiateItem detaches a view from any parent before adding it.
 * destroyItem only removes views when there are more than two images.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 首页广告适配器
 */
class BannerPagerAdapter(val context: Context, private val localImages:ArrayList<ImageView>): PagerAdapter() {
    /**
     * 从当前container中删除指定位置（position）的View；
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // with one or two images a neighbouring page shows the same view, which instantiateItem has moved there
        if (localImages.size > 2) container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        /**
         * 以下处理是为了无限滚动
         */
        var position = position
        // Wraps the position onto the list; for example, position 7 with 3 images gives index 1.
        // An empty list throws ArithmeticException here.
        position %= localImages.size
        // Kotlin's remainder keeps the sign of the position, so a negative result is shifted back
        // into 0 until size.
        if (position < 0) {
            position += localImages.size
        }

        /**
         * 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
         */
        val child = localImages[position]
        if(child.parent != null) {
            val parent = child.parent as ViewGroup
            parent.removeView(child)
        }
        container.addView(localImages[position])
        return child
    }

    override fun getCount(): Int {
        // Reported as huge so the user can keep swiping; only the remainder in instantiateItem
        // picks the image.
        return Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page object is the ImageView itself, so an identity check is enough.
        return view === `object`
    }
}
