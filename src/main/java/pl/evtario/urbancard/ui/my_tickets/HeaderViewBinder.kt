/*
 * Fills an li_header row by copying the Header's title into the row's title view and logs each
 * bind through Timber.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.support.v7.widget.RecyclerView

import com.hftopfo.genericadapter.GenericViewBinder

import kotlinx.android.synthetic.main.li_header.view.*

import pl.evtario.urbancard.R

import timber.log.Timber

class HeaderViewBinder: GenericViewBinder<Header>(R.layout.li_header, Header::class) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: Header) {
        Timber.d("bindViewHolder $data")
        val itemView = holder.itemView
        with(data){
            itemView.title.text = title
        }

    }

    /**
     * Payloads are ignored, so partial updates repeat the full bind.
     */
    override fun bindViewHolderPayloads(holder: RecyclerView.ViewHolder, data: Header, payloads: MutableList<Any>?) = bindViewHolder(holder, data)

}
