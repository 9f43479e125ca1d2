/*
 * Maps a pair of optional values to the confirmation dialog's Flowable. The PIN field is shown
 * when the payment method is WALLET or the pair's first value is true, and the second value is
 * passed on as the timeout.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.Flowable
import io.reactivex.functions.Function
import pl.evtario.urbancard.model.payment.PaymentRepository
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment.ConfirmDialogResult

class ConfirmDialogFlow(private val fragment : BuyTicketFragment,
                        private val summaryText: String) : Function<Pair<Boolean?, Int?>, Flowable<ConfirmDialogResult>> {
    override fun apply(it: Pair<Boolean?, Int?>): Flowable<ConfirmDialogResult> {
        // Set before the dialog opens; ConfirmDialogResultHandler clears it again once a result
        // arrives.
        fragment.enablePaymentCancelOnStop = true
        return fragment.confirmDialog(summaryText,
                fragment.paymentMethod == PaymentRepository.PAYMENT_METHOD.WALLET || it.first == true ,it.second)
    }
}
