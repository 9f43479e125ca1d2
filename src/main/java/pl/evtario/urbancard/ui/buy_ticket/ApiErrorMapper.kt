/*
 * Maps any Throwable in an Rx chain to an API-error Lce; the fragment must have a context.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.functions.Function
import pl.evtario.urbancard.model.Lce

class ApiErrorMapper(private val fragment: BuyTicketFragment) : Function<Throwable, Lce<Any?>> {
    override fun apply(it: Throwable): Lce<Any?> {
        return Lce.apiError(fragment.context!!, it)
    }
}
