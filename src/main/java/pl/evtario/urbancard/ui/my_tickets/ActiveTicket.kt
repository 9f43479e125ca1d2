/*
 * Wraps a UserProduct as the row item that ActiveTicketViewBinder draws.
 */
package pl.evtario.urbancard.ui.my_tickets

import pl.evtario.urbancard.api.products.UserProduct

data class ActiveTicket(val userProduct: UserProduct)
