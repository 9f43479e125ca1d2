/*
 * Waits for a ticket purchase transaction to be confirmed, then opens the finished screen. On each
 * start it listens to the repository's inspection status subject to update the message text, and
 * it calls inspect(). inspect() asks the repository to confirm the transaction id and builds
 * summary text from the response. When data arrives, it opens BuyTicketFinishedFragment with that
 * text. Both subscriptions end at ON_STOP, and while no error has occurred, the back button asks
 * for confirmation before popping the back stack.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.arch.lifecycle.Lifecycle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.belmerex.bundle_helper.withArgs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import javax.inject.Inject

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.Status
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.ApiException
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.products.InspectionPaymentStatus
import pl.evtario.urbancard.ui.wallet.PaymentViewModel
import pl.evtario.urbancard.util.OnBackPressedListener
import pl.evtario.view.ObservableDialogs

import timber.log.Timber

class ConfirmFragment : BaseFragment(), OnBackPressedListener {
    override val layoutResId: Int = R.layout.fragment_confirm
    /**
     * Read lazily from the arguments; the non-null cast throws if the argument is missing, so
     * callers must always supply it.
     */
    private val ticket: Ticket by lazy {
        arguments?.get(TICKET) as Ticket
    }
    private val transactionId: String by lazy {
        arguments?.get(TRANSACTION_ID) as String
    }
    private val summaryMob: String by lazy {
        arguments?.get(SUMMARY_MOB_TEXT) as String
    }
    private val summaryOther: String by lazy {
        arguments?.get(SUMMARY_OTHER_TEXT) as String
    }
    /**
     * Nullable, so a missing argument is allowed and showExitDialog then falls back to 5 minutes.
     */
    private val completeTransactionTimeout: Int? by lazy {
        arguments?.get(TRANSACTION_COMPLETE_TIMEOUT) as Int?
    }
    /**
     * Stays 1 until a response overwrites it, and is passed on to the finished screen.
     */
    private var ticketsCount = 1

    @Inject
    lateinit var vm: PaymentViewModel

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Set only by inspect's error handler; while true, onBackPressed does not consume the press.
     */
    private var errorHappened = false
    /**
     * Not reset between inspections, so it holds the message from the most recent response that
     * had one.
     */
    private var additionalMessage: String? = null
    private fun inspect() {
        errorHappened = false
        // Starts with only the argument texts and is reassigned inside map, so the success handler
        // sees the filled version.
        var summaryText: String = buildSummaryText()
        vm.productsRepository.productInspectionConfirmRetry(transactionId)
                .map {
                    val summary = StringBuilder()
                    // Kept apart from the dated fields because buildSummaryText places the ticket
                    // code after summaryOther, while dates go between summaryMob and summaryOther.
                    val ticketCode = StringBuilder()
                    it.ticketCode?.let {
                        ticketCode.append("\n").append(getString(R.string.ticket_summary_ticket_code, it))
                    }

                    it.saleDate?.let {
                        summary.append(getString(R.string.ticket_summary_sale_date, it))
                    }

                    it.validFromString?.let {
                        summary.append(getString(R.string.ticket_summary_valid_from, it))
                    }

                    it.validToString?.let {
                        summary.append(getString(R.string.ticket_summary_valid_to, it))
                    }
                    it.additionalMessage?.let {
                        additionalMessage = it
                    }
                    ticketsCount = it.ticketsCount ?: 1

                    summaryText = buildSummaryText(summary.toString(), ticketCode.toString())
                    // Only the transaction id flows downstream; every other field is consumed
                    // above through side effects on fragment state.
                    Lce.data(it.transactionId)
                }
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe({
                    Timber.d("result: $it")
                    // The summary screen opens only when the emitted Lce carries data.
                    it.data?.let {
                        showSummaryFragment(summaryText)
                    }
                }, {
                    errorHappened = true
                    // Hides the progress bar and shows the ApiException's message, or a generic
                    // message for any other error.
                    view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    val messageResId: Int = if (it is ApiException) it.errorType.stringResId else R.string.error_unknown
                    view!!.findViewById<TextView>(R.id.message).text = getString(messageResId)
                    Timber.e(it, "error inspect")
                })
    }

    private fun showSummaryFragment(summaryText: String) {
        val fragment = BuyTicketFinishedFragment().withArgs(
                "ARG_TICKET" to ticket,
                "ARG_SUMMARY" to summaryText,
                "ARG_TRANSACTION_ID" to transactionId,
                "TICKETS_COUNT" to ticketsCount,
                "ARG_ADDITIONAL_MESSAGE" to additionalMessage
        )
        replaceMainFragment(fragment, true)
    }

    override fun onStart() {
        super.onStart()

        vm.productsRepository.inspPaymentStatusSubject
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe({
                    if (it != null) {
                        when (it) {
                            InspectionPaymentStatus.TS_CONFIRMED -> {
                                view!!.findViewById<TextView>(R.id.message).text = getString(R.string.ts_confirming)
                            }
                            InspectionPaymentStatus.TS_CONFIRMED_PAYMENT -> {
                                view!!.findViewById<TextView>(R.id.message).text = getString(R.string.ts_confirmed)
                                // Inspects again only if the repository has not already recorded
                                // TS_CONFIRMED_PAYMENT, which avoids repeating a confirmation that
                                // was already handled.
                                if (vm.productsRepository.lastInspectionStatus != Status.TS_CONFIRMED_PAYMENT) {
                                    inspect()
                                }
                            }

                            InspectionPaymentStatus.NONE -> {
                                view!!.findViewById<TextView>(R.id.message).text = getString(R.string.ts_confirming)
                            }
                        }
                    }
                }, {
                    Timber.e(it, "error insp status subject")
                })

        // Runs on every start, independent of any status emission.
        inspect()
    }

    /**
     * With the defaults the result is summaryMob followed directly by summaryOther.
     */
    private fun buildSummaryText(summary: String = "", ticketCode: String = ""): String {
        return summaryMob +
                summary +
                summaryOther +
                ticketCode
    }

    override fun onBackPressed(): Boolean {
        // Because && short-circuits, the dialog is shown and true returned only when no error
        // happened; after an error this returns false and shows nothing.
        return !errorHappened && true.also { showExitDialog() }
    }

    private fun showExitDialog() {
        // Integer division turns the timeout into whole minutes, for example 450 gives 7 and 59
        // gives 0.
        val timeMinutes: Int = if (completeTransactionTimeout != null) {
            completeTransactionTimeout!! / 60
        } else 5
        ObservableDialogs.confirmDialog(requireContext(), getString(R.string.confirm_exit_message, timeMinutes), getString(R.string.warning))
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe({
                    if (it) {
                        // Leaves only when the user confirms; dialog errors are ignored.
                        fragmentManager?.popBackStack()
                    }
                }, {

                })
    }

    companion object {

        /**
         * Bundle keys that the lazy properties above read back.
         */
        const val TICKET = "TICKET"
        const val SUMMARY_MOB_TEXT = "SUMMARY_MOB_TEXT"
        const val SUMMARY_OTHER_TEXT = "SUMMARY_OTHER_TEXT"
        const val TRANSACTION_ID = "TRANSACTION_ID"
        const val TRANSACTION_COMPLETE_TIMEOUT = "TRANSACTION_COMPLETE_TIMEOUT"
    }
}
