/*
 * Reads the Ticket stored under the given key in the fragment's arguments. If the arguments or the
 * key are missing, the cast throws.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.os.Bundle
import android.support.v4.app.Fragment
import pl.evtario.urbancard.api.products.Ticket

class TicketArgumentProvider(private val fragment: Fragment, private val key: String) : () -> Ticket {
    override fun invoke(): Ticket {
        return fragment.arguments?.get(key) as Ticket
    }
}
