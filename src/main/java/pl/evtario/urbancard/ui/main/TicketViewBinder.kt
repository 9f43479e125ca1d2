/*
 * Fills one li_ticket row from a Ticket: contract name, price formatted from its zl and gr parts,
 * and zone name. A click passes the ticket to itemClickListener, which does nothing by default.
 */
package pl.evtario.urbancard.ui.main

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.hftopfo.genericadapter.GenericViewBinder

import kotlinx.android.synthetic.main.li_ticket.view.*

import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.Ticket

import timber.log.Timber

class TicketViewBinder(
        val context: Context,
        val itemClickListener: (Ticket) -> Unit = {}
) : GenericViewBinder<Ticket>(R.layout.li_ticket, Ticket::class) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: Ticket) {
        Timber.d("bindViewHolder $data")
        with(holder.itemView) {
            name.text = data.contractName
            // The qualified context is needed because inside with(holder.itemView) a plain context
            // would resolve to the View's.
            price.text = this@TicketViewBinder.context.getString(R.string.price_format_gr, data.zl, data.gr)
            setOnClickListener { itemClickListener(data) }
            // A null zone writes an empty string, so a recycled row never keeps the previous
            // ticket's zone.
            zones.text = data.zoneFull?.name ?: ""
        }
    }

    override fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: Ticket, payloads: MutableList<Any>?) {
        // Payloads are ignored, so partial updates rebind the whole row.
        bindViewHolder(holder, data)
    }
}
