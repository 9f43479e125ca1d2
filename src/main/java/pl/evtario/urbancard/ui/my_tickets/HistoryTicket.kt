/*
 * Wraps one UserProduct as a single entry in the ticket history.
 */
package pl.evtario.urbancard.ui.my_tickets

import pl.evtario.urbancard.api.products.UserProduct

data class HistoryTicket(val userProduct: UserProduct)
