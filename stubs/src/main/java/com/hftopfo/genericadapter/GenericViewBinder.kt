// Stand-in for the genericadapter library: binds one row type of a GenericAdapter to its layout.
package com.hftopfo.genericadapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import kotlin.reflect.KClass

abstract class GenericViewBinder<T : Any>(@LayoutRes val layoutRes: Int, val type: KClass<T>) {

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, data: T)

    open fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: T, payloads: MutableList<Any>?) = bindViewHolder(holder, data)
}
