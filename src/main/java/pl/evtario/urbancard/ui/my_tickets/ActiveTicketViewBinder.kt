/*
 * Fills one li_active_ticket row from an ActiveTicket's product, showing the contract name,
 * formatted price and zone, and passes row taps to the supplied callback.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.hftopfo.genericadapter.GenericViewBinder

import kotlinx.android.synthetic.main.li_active_ticket.view.*

import pl.evtario.urbancard.R

import timber.log.Timber

/**
 * The click callback defaults to doing nothing.
 */
class ActiveTicketViewBinder(val context: Context, val itemClickListener:(ActiveTicket) -> Unit = {}) : GenericViewBinder<ActiveTicket>(R.layout.li_active_ticket, ActiveTicket::class) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: ActiveTicket) {
        Timber.d("bindViewHolder $data")
        val itemView = holder.itemView

        with(data.userProduct.product) {
            itemView.name.text = contractName
            // Price comes from the product's zl and gr through the price_format_gr string
            // resource.
            itemView.price.text = context.getString(R.string.price_format_gr,zl, gr)
            itemView.setOnClickListener{ itemClickListener(data)}
            // A missing zone writes an empty string, so a reused row keeps no earlier zone text.
            itemView.zones.text = zoneFull?.name ?: ""
        }

    }

    // Payloads are ignored, so a partial update redoes the full bind.
    override fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: ActiveTicket, payloads: MutableList<Any>?) = bindViewHolder(holder, data)

}
