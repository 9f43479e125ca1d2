/*
 * Lists history states; AllMyTickets defaults its historyStatus field to NONE.
 */
package pl.evtario.urbancard.model.products

enum class HistoryStatus {
    LOADING, ERROR, NONE
}
