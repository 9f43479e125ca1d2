/*
 * Applies each payment Lce to the buy screen. Loading shows the overlay. An error hides it and
 * shows a message whose confirm action depends on the error type. Data decides between starting
 * the payment and opening the confirm screen.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.functions.Consumer
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.payment.PaymentRepository
import pl.evtario.urbancard.ui.wallet.ConfirmPayment
import pl.evtario.urbancard.view.LoadingLayout
import timber.log.Timber

class PaymentResultConsumer(private val fragment: BuyTicketFragment) : Consumer<Lce<*>> {
    override fun accept(it: Lce<*>) {
        Timber.d("result : " + it.toString())
        if (it.isLoading) fragment.view!!.findViewById<LoadingLayout>(R.id.loading).show()
        else if (it.isError) {
            fragment.view!!.findViewById<LoadingLayout>(R.id.loading).hide()
            // Tickets are reloaded right away; the returned action only runs when the error is confirmed
            val confirmAction: () -> Unit = when (it.errorType) {
                // After a timeout, the screen is left by popping the back stack once the message
                // is confirmed.
                ErrorType.CONFIRMATION_TIMEOUT ->
                    ({ fragment.fragmentManager?.popBackStack() })
                ErrorType.INVALID_TOTAL_COST,
                ErrorType.TICKET_FROM_NOT_ACTIVE_TARIFF -> {
                    fragment.vm.reloadTickets();
                    ({ fragment.fragmentManager?.popBackStack() })
                }
                else -> ({
                })
            }
            fragment.showError(ErrorMessage(it.error, null, confirmAction))
        } else {
            val response = it.data
            if (response != null && response is ConfirmPayment) {
                // For DOTPAY, the view model starts the payment with the activity and whether a
                // PIN was confirmed. Other methods go straight to the confirm screen with the
                // transaction id.
                if (fragment.paymentMethod == PaymentRepository.PAYMENT_METHOD.DOTPAY) {
                    fragment.activity?.let {a -> fragment.vm.startPayment(a, response.pinConfirmed)  }
                } else {
                    fragment.showConfirmFragment(response.transactionId)
                }
            } else if (response != null && response is String) {
                fragment.showConfirmFragment(response)
            } else {
                // Null data, as after a cancel, or any other type just hides the overlay.
                fragment.view!!.findViewById<LoadingLayout>(R.id.loading).hide()
            }
        }
    }
}
