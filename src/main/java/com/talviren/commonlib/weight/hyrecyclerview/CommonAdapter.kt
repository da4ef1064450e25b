/*
 * Single-layout adapter built on MultiItemTypeAdapter: its one delegate accepts every row and
 * forwards to the subclass's layoutId and convert.
 */
package com.talviren.commonlib.weight.hyrecyclerview

import android.content.Context
import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder

/** Rows of one kind, from [layoutId]. */
abstract class CommonAdapter<T>(context: Context, datas: List<T>) : MultiItemTypeAdapter<T>(context, datas) {
    init {
        addItemViewDelegate(object : ItemViewDelegate<T> {
            // Called when a holder is created, not in init, so subclass properties set in their
            // constructor are ready by then.
            override fun getItemViewLayoutId() = layoutId()
            override fun isForViewType(item: T, position: Int) = true
            override fun convert(holder: ViewHolder, t: T, position: Int) = this@CommonAdapter.convert(holder, t, position)
        })
    }

    abstract fun layoutId(): Int

    abstract fun convert(holder: ViewHolder, t: T, position: Int)
}
