/*
 * RecyclerView adapter that routes each row to a delegate: the delegate's index, in adding order,
 * is the view type, used to inflate its layout and, through the holder's type, to bind with that
 * same delegate.
 */
package com.talviren.commonlib.weight.hyrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder

/** Rows of several kinds: each row goes to the first delegate that takes it. */
open class MultiItemTypeAdapter<T>(protected val mContext: Context, protected val mDatas: List<T>) : RecyclerView.Adapter<ViewHolder>() {
    private val delegates = mutableListOf<ItemViewDelegate<T>>()

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    /**
     * The first match wins, so adding order matters; a row that no delegate accepts gives -1, so
     * each row needs some delegate.
     */
    override fun getItemViewType(position: Int): Int = delegates.indexOfFirst { it.isForViewType(mDatas[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(delegates[viewType].getItemViewLayoutId(), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        delegates[holder.itemViewType].convert(holder, mDatas[position], position)

    override fun getItemCount(): Int = mDatas.size
}
