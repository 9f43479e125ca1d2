/*
 * Binds a LoadingState to a list row that shows either its loading view or its error view, never
 * both, and wires the row's retry button to the supplied callback.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.support.v7.widget.RecyclerView
import android.view.View

import com.hftopfo.genericadapter.GenericViewBinder

import kotlinx.android.synthetic.main.li_loading.view.*

import pl.evtario.urbancard.R

import timber.log.Timber

class LoadingViewBinder(private val retry: () -> Unit = {}) : GenericViewBinder<LoadingState>(R.layout.li_loading, LoadingState::class) {
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: LoadingState) {
        Timber.d("bindViewHolder $data")
        // Each branch sets both views, so a recycled row never keeps the other state visible.
        when(data) {
            LoadingState.LOADING -> {
                holder.itemView.loading.visibility = View.VISIBLE
                holder.itemView.error.visibility = View.GONE
            }
            LoadingState.ERROR -> {
                holder.itemView.loading.visibility = View.GONE
                holder.itemView.error.visibility = View.VISIBLE
            }
        }
        // The listener is set in both states, and with the default callback a tap does nothing.
        holder.itemView.retry.setOnClickListener { retry() }
    }

    override fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: LoadingState, payloads: MutableList<Any>?) {
        bindViewHolder(holder, data)
    }
}
