/*
 * Shows the result screen after a ticket purchase. It fills labels from the fragment arguments and
 * lets the user mark the ticket as recommended. The arguments are read lazily, so the bundle must
 * be set before the view is created. The favourite flag comes from saved state if there is any,
 * and otherwise from the ticket. Toggling it calls the products view model to add or remove the
 * ticket, and the loading, success and error states that come back drive a loading overlay, the
 * check mark and error messages. The control button opens either the tickets list or an inspection
 * screen for this transaction.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.Group
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView

import com.belmerex.bundle_helper.withArgs

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.ui.main.ProductsViewModel
import pl.evtario.urbancard.ui.my_tickets.InspectionFragment
import pl.evtario.urbancard.ui.my_tickets.MyTicketsFragment
import pl.evtario.urbancard.view.LoadingLayout

class BuyTicketFinishedFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_buy_ticket_finished

    /**
     * Each argument is cast to a non-null type on first access, so a missing key or a missing
     * arguments bundle throws at that point.
     */
    val ticket: Ticket by lazy {
        arguments?.get(ARG_TICKET) as Ticket
    }

    private val summary: String by lazy {
        arguments?.get(ARG_SUMMARY) as String
    }

    val transactionId: String by lazy {
        arguments?.get(ARG_TRANSACTION_ID) as String
    }

    private val ticketsCount: Int by lazy {
        arguments?.get(TICKETS_COUNT) as Int
    }

    /**
     * This cast is nullable, so an absent key leaves the additional message group at its layout
     * visibility.
     */
    private val additionalMessageArg: String? by lazy {
        arguments?.get(ARG_ADDITIONAL_MESSAGE) as String?
    }

    val vm by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * The value stays null until onViewCreated sets it from saved state or, failing that, from
     * ticket.isRecommended.
     */
    var isFav: Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state is read before the default so that a toggled value survives recreation.
        if (savedInstanceState != null) {
            this.isFav = savedInstanceState.getBoolean(IS_FAV_KEY)
        }
        this.view!!.findViewById<TextView>(R.id.ticketName).text = ticket.contractName
        this.view!!.findViewById<TextView>(R.id.ticketZones).text = ticket.zoneFull?.name ?: ""
        this.view!!.findViewById<TextView>(R.id.summaryText).text = summary

        if (this.isFav == null) {
            this.isFav = ticket.isRecommended
        }
        updateFav()
        this.view!!.findViewById<CheckedTextView>(R.id.fav).setOnClickListener {
            addRemoveFav()
        }
        this.view!!.findViewById<Button>(R.id.control).setOnClickListener {
            // If more than one ticket was bought, for example three, the list is shown; with one
            // or fewer, the inspection screen opens for this transaction.
            if (ticketsCount > 1)
                replaceMainFragment(MyTicketsFragment(), true)
            else
                replaceMainFragment(InspectionFragment().withArgs(
                        InspectionFragment.ARG_TRANSACTION_ID to transactionId), true)
        }
        additionalMessageArg?.let {
            this.view!!.findViewById<TextView>(R.id.additionalMessage).text = it
            this.view!!.findViewById<Group>(R.id.additionalMessageGroup).visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null flag is saved as false.
        outState.putBoolean(IS_FAV_KEY, isFav ?: false)
    }

    private fun updateFav() {
        val fav = view!!.findViewById<CheckedTextView>(R.id.fav)
        fav.isChecked = this.isFav ?: false
    }

    @SuppressLint("CheckResult")
    private fun addRemoveFav() {
        // Only an explicit false takes the add branch, while true or null takes the remove branch.
        if (this.isFav == false) {
            this.vm.addRecommendedProduct(ticket.id).subscribe {
                when {
                    it.isLoading -> view!!.findViewById<LoadingLayout>(R.id.loading).show()
                    it.data == true -> {
                        // The flag is updated before the view check, so the new state is kept and
                        // saved even when the view is already gone.
                        this.isFav = true
                        if (view == null) return@subscribe
                        updateFav()
                        view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                    }
                    it.isError -> {
                        // The overlay is hidden only if a view exists, but the error is still
                        // shown.
                        view?.findViewById<LoadingLayout>(R.id.loading)?.hide()
                        showError(ErrorMessage(it.error))
                    }
                }
            }
        } else {
            this.vm.delRecommendedProduct(ticket.id).subscribe {
                when {
                    it.isLoading -> view!!.findViewById<LoadingLayout>(R.id.loading).show()
                    it.data == true -> {
                        this.isFav = false
                        if (view == null) return@subscribe
                        updateFav()
                        view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                    }
                    it.isError -> {
                        view?.findViewById<LoadingLayout>(R.id.loading)?.hide()
                        showError(ErrorMessage(it.error))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These are the argument bundle keys read by the lazy properties above.
         */
        const val ARG_TICKET = "ARG_TICKET"
        const val ARG_SUMMARY = "ARG_SUMMARY"
        const val ARG_TRANSACTION_ID = "ARG_TRANSACTION_ID"
        const val ARG_ADDITIONAL_MESSAGE = "ARG_ADDITIONAL_MESSAGE"
        const val TICKETS_COUNT = "TICKETS_COUNT"

        /**
         * This is the saved state key for the favourite flag.
         */
        const val IS_FAV_KEY = "IS_FAV_KEY"
    }
}
