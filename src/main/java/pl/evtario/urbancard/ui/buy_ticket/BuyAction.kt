/*
 * Wraps the fragment's buy() call as a no-argument function value.
 */
package pl.evtario.urbancard.ui.buy_ticket

class BuyAction(val fragment: BuyTicketFragment) : ()-> Unit {
    override fun invoke() {
        fragment.buy()
    }
}
