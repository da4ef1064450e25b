/*
 * Base holder for multi-type rows. MultiTypeAdapter calls convert with the holder itself, the row
 * and its position.
 */
package com.talviren.commonlib.weight.recycleview.multitype

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class MultiTypeViewHolder<T : MultiType>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun convert(holder: RecyclerView.ViewHolder, t: T, position: Int)
}
