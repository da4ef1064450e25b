/*
 * Binds ZiXunBean items to item_zi_xun rows. The title is always shown. The content is set on
 * every row but is visible only when showContent, fixed at construction, is true.
 */
package com.talviren.ttzc.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.bean.ZiXunBean

/** Article rows; [showContent] adds the start of each article under its title. */
class ZiXunAdapter(data: MutableList<ZiXunBean>, private val showContent: Boolean) :
    BaseQuickAdapter<ZiXunBean, BaseViewHolder>(R.layout.item_zi_xun, data) {

    override fun convert(helper: BaseViewHolder, item: ZiXunBean) {
        helper.setText(R.id.tvName, item.titles)
        helper.setText(R.id.tvDesc, item.contents)
        // Hidden rows still hold the text, and GONE frees its space.
        helper.getView<View>(R.id.tvDesc).visibility = if (showContent) View.VISIBLE else View.GONE
    }
}
