/*
 * Turns the user's dialog choice into the next payment step as a Flowable of Lce values. OK
 * confirms the payment, sending the PIN only if one was shown. CANCEL cancels the payment.
 * Anything else, such as the dismiss after the countdown ends, becomes a local timeout error.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.Flowable
import io.reactivex.functions.Function
import pl.evtario.urbancard.R
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment.ConfirmDialogResult
import pl.evtario.urbancard.ui.wallet.ConfirmPayment
import timber.log.Timber

class ConfirmDialogResultHandler(val fragment: BuyTicketFragment) : Function<ConfirmDialogResult, Flowable<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(it: ConfirmDialogResult): Flowable<out Any> {
        fragment.enablePaymentCancelOnStop = false
        // pinConfirmed records whether the PIN field was shown, for the result consumer's payment
        // start.
        val confirmPayment: ConfirmPayment = ConfirmPayment(pinConfirmed = it.showPin)
        val flowable: Flowable<out Any > = when {
            // On success, the result is wrapped as ConfirmPayment, with the returned transaction
            // id when there is one. Errors pass through unchanged, and the map then gives an Lce
            // either way.
            it.confirmed == BuyTicketFragment.DialogResult.OK -> fragment.vm.confirmPayment(if (it.showPin) it.pin else "")
                    .flatMap { lce ->
                        if (lce.isError) Flowable.just(lce) else {
                            lce.data?.let {
                                confirmPayment.transactionId = it
                                Flowable.just(confirmPayment)
                            } ?: Flowable.just(confirmPayment) as Flowable<Any?>
                        }
                    }
                    .map {
                        Timber.d("buyMap " + it.toString())
                        when (it) {
                            is ConfirmPayment -> Lce.data(it)
                            is Lce<*> -> it as Lce<Any?>
                            else -> Lce.data(it)
                        }
                    }

            // Cancelling emits data null, and the result consumer handles that by hiding the
            // loading view.
            it.confirmed == BuyTicketFragment.DialogResult.CANCEL -> fragment.vm.cancelPayment().map { Lce.data(null) }
            else -> Flowable.just(Lce.error<Any?>(fragment.getString(R.string.error_local_confirmation_timeout)))
        }
        return flowable
    }
}
