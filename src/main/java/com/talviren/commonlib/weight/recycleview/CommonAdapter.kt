/*
 * Adapter over a fixed list that inflates the layout a subclass names for each view type and hands
 * each row's item to convert.
 */
package com.talviren.commonlib.weight.recycleview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/** A list of one item type a layout; subclasses bind each row in [convert]. */
abstract class CommonAdapter<T>(protected val mContext: Context, private val mDataList: List<T>) : RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * getItemViewType is not overridden, so RecyclerView passes its default type 0 here for every
     * row.
     */
    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convert(holder: CommonViewHolder, t: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommonViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) = convert(holder, mDataList[position], position)

    override fun getItemCount(): Int = mDataList.size
}
