package com.talviren.commonlib.weight.recycleview.multitype

import android.view.View

/** Row kinds of a multi-type list: the view type of a row is its layout id. */
interface TypeFactory {
    fun createViewHolder(type: Int, itemView: View): MultiTypeViewHolder<MultiType>

    fun createViewType(bean: MultiType): Int
}
