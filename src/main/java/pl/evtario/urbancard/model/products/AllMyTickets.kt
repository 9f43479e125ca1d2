/*
 * Bundles nullable active and history product lists with a history status.
 */
package pl.evtario.urbancard.model.products

import pl.evtario.urbancard.api.products.UserProduct

data class AllMyTickets(val active: List<UserProduct>?, val history: List<UserProduct>?, val historyStatus: HistoryStatus = HistoryStatus.NONE)
