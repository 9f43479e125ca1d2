// Stand-in for the genericadapter library: a RecyclerView adapter whose rows are bound by the binder of each item's class.
package com.hftopfo.genericadapter

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

@Suppress("UNCHECKED_CAST")
class GenericAdapter(vararg binders: GenericViewBinder<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val binders = binders.map { it as GenericViewBinder<Any> }

    var data: List<Any> = emptyList()

    /** The callback compares against the current data, so the diff is worked out before it is replaced. */
    fun setDataWithAnimations(newData: List<Any>, animate: Boolean, callback: DiffUtil.Callback) {
        if (animate) {
            val diff = DiffUtil.calculateDiff(callback)
            data = newData.toList()
            diff.dispatchUpdatesTo(this)
        } else {
            data = newData.toList()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = binders.indexOfFirst { it.type.isInstance(data[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(binders[viewType].layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            binders[holder.itemViewType].bindViewHolder(holder, data[position])

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
            binders[holder.itemViewType].bindViewHolderPayloads(holder, data[position], payloads)
}
