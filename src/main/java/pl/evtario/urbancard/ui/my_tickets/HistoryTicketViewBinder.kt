/*
 * Fills one history-ticket list row from a HistoryTicket with the contract name, a price built
 * from the product's zl and gr parts and the zone name, and sends taps on the row to the supplied
 * listener.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.hftopfo.genericadapter.GenericViewBinder

import kotlinx.android.synthetic.main.li_history_ticket.view.*

import pl.evtario.urbancard.R

import timber.log.Timber

class HistoryTicketViewBinder(val context: Context, val itemClickListener: (HistoryTicket) -> Unit = {}) :
        GenericViewBinder<HistoryTicket>(R.layout.li_history_ticket, HistoryTicket::class) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: HistoryTicket) {
        Timber.d("bindViewHolder $data")
        val details = data.userProduct.product
        val vh = holder.itemView
        vh.name.text = details.contractName
        // The format string gets zl, then gr, as its two arguments.
        vh.price.text = context.getString(R.string.price_format_gr, details.zl, details.gr)

        vh.setOnClickListener { itemClickListener(data) }

        // Without a zoneFull the label is set to empty text, so a recycled row keeps no earlier
        // zone.
        vh.zones.text = details.zoneFull?.name ?: ""
    }

    override fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: HistoryTicket, payloads: MutableList<Any>?) {
        bindViewHolder(holder, data)
    }
}
