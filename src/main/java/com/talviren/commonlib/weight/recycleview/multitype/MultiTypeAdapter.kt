package com.talviren.commonlib.weight.recycleview.multitype

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/** A list of several row kinds: the factory names each row's view type (its layout id) and makes its holder. */
class MultiTypeAdapter(private val typeFactory: TypeFactory, private val rows: List<MultiType>) : RecyclerView.Adapter<MultiTypeViewHolder<MultiType>>() {

    override fun getItemViewType(position: Int): Int = typeFactory.createViewType(rows[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder<MultiType> =
        typeFactory.createViewHolder(viewType, LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: MultiTypeViewHolder<MultiType>, position: Int) = holder.convert(holder, rows[position], position)

    override fun getItemCount(): Int = rows.size
}
